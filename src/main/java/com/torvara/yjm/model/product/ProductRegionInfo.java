/*
 * Describes the region a selected product belongs to, with a name, logo, two type codes and a
 * status saying whether golden pay is allowed. Fields start with defaults rather than null for the
 * ints: type and resourcesType start at 1, and goldenAllowStatus starts at the disallow value. The
 * setters accept any int without checking it against the constants.
 */
package com.torvara.yjm.model.product;

import java.io.Serializable;

//官方选品地域信息
public class ProductRegionInfo implements Serializable {

  /**
   * regionID : 2
   * regionName : 广东地区
   * type : 1
   * resourcesType : 1
   */

    private Long regionID;
    private String regionName;
    private int type = 1;
    private int resourcesType = 1;
    private String regionLogo;
    /**
     * The default is the disallow value 2, so a region where this field is never set reads as not
     * allowed.
     */
    private int goldenAllowStatus = GOLDEN_PAY_DISALLOW;

    public static final int GOLDEN_PAY_ALLOW=1;//可以代购
    public static final int GOLDEN_PAY_DISALLOW=2;//不可以代购


    public int getGoldenAllowStatus() {
        return goldenAllowStatus;
    }

    public Long getRegionID() {
        return regionID;
    }

    public String getRegionLogo() {
        return regionLogo;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getResourcesType() {
        return resourcesType;
    }

    public int getType() {
        return type;
    }

    public void setGoldenAllowStatus(int goldenAllowStatus) {
        this.goldenAllowStatus = goldenAllowStatus;
    }

    public void setRegionID(Long regionID) {
        this.regionID = regionID;
    }

    public void setRegionLogo(String regionLogo) {
        this.regionLogo = regionLogo;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setResourcesType(int resourcesType) {
        this.resourcesType = resourcesType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
