/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.torvara.yjm.model.my;

import java.io.Serializable;

public class ScoreModel implements Serializable{

}
