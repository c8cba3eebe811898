/*
 * Pairs the two home-screen advertisements, one bullet picture and one full picture, as separate
 * AdInfo values.
 */
package com.torvara.yjm.model.ad;

import java.io.Serializable;

public class IndexAdResp implements Serializable {

    /**
     * The two are set independently, so either one can be null while the other is present.
     */
    private AdInfo bulletPicDTO;
    private AdInfo fullPicDTO;

    public AdInfo getBulletPicDTO() {
        return bulletPicDTO;
    }

    public AdInfo getFullPicDTO() {
        return fullPicDTO;
    }

    public void setBulletPicDTO(final AdInfo bulletPicDTO) {
        this.bulletPicDTO = bulletPicDTO;
    }

    public void setFullPicDTO(final AdInfo fullPicDTO) {
        this.fullPicDTO = fullPicDTO;
    }

}
