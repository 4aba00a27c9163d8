/*
 * Describes a plan that Gson maps from JSON and that Android components can pass to each other as
 * a Parcelable. The protected Parcel constructor and writeToParcel must mirror each other. Both
 * walk the fields in the same order, and each Long is written as a presence byte (0 for null, 1
 * for a value), followed by the long only when it is present. CREATOR hands parcels to that
 * constructor, and the setters allow a plan to be built or edited in code.
 */
package com.daltelin.motordealer.models.signUp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealerPlan implements Parcelable {
    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Kept as text exactly as received, so no numeric parsing or rounding happens here.
     */
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("max_cars")
    private Long maxCars;
    @Expose
    @SerializedName("max_car_photos")
    private Long maxCarPhotos;
    @Expose
    @SerializedName("max_highlighted_ads")
    private Long maxHighlightedAds;
    @Expose
    @SerializedName("max_featured_ads_used")
    private Long maxFeaturedAdsUsed;
    @Expose
    @SerializedName("max_featured_ads_home")
    private Long maxFeaturedAdsHome;
    @Expose
    @SerializedName("publiya")
    private Long publiya;
    @Expose
    @SerializedName("whatsapp")
    private Long whatsapp;

    /**
     * The no-arg constructor leaves every field null; Gson uses it when it is present, and code
     * can fill the object through the setters.
     */
    public DealerPlan() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: id, name, price, then the
     * seven limits. Example: byte 1 followed by long 5 gives id 5, while byte 0 gives null and
     * consumes no long, so the next read starts at name. Adding or reordering a field here without
     * the same change in writeToParcel misaligns every later read.
     */
    protected DealerPlan(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        // Strings need no marker byte because Parcel.writeString and readString carry null
        // themselves.
        name = in.readString();
        price = in.readString();
        if (in.readByte() == 0) {
            maxCars = null;
        } else {
            maxCars = in.readLong();
        }
        if (in.readByte() == 0) {
            maxCarPhotos = null;
        } else {
            maxCarPhotos = in.readLong();
        }
        if (in.readByte() == 0) {
            maxHighlightedAds = null;
        } else {
            maxHighlightedAds = in.readLong();
        }
        if (in.readByte() == 0) {
            maxFeaturedAdsUsed = null;
        } else {
            maxFeaturedAdsUsed = in.readLong();
        }
        if (in.readByte() == 0) {
            maxFeaturedAdsHome = null;
        } else {
            maxFeaturedAdsHome = in.readLong();
        }
        if (in.readByte() == 0) {
            publiya = null;
        } else {
            publiya = in.readLong();
        }
        if (in.readByte() == 0) {
            whatsapp = null;
        } else {
            whatsapp = in.readLong();
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild a DealerPlan from a parcel; newArray
     * creates typed arrays of plans.
     */
    public static final Creator<DealerPlan> CREATOR = new Creator<DealerPlan>() {
        @Override
        public DealerPlan createFromParcel(Parcel in) {
            return new DealerPlan(in);
        }

        @Override
        public DealerPlan[] newArray(int size) {
            return new DealerPlan[size];
        }
    };

    /**
     * Lists every field and prints null for any limit that was never set.
     */
    @Override
    public String toString() {
        return "DealerPlan{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", maxCars=" + maxCars +
                ", maxCarPhotos=" + maxCarPhotos +
                ", maxHighlightedAds=" + maxHighlightedAds +
                ", maxFeaturedAdsUsed=" + maxFeaturedAdsUsed +
                ", maxFeaturedAdsHome=" + maxFeaturedAdsHome +
                ", publiya=" + publiya +
                ", whatsapp=" + whatsapp +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Long getMaxCars() {
        return maxCars;
    }

    public void setMaxCars(Long maxCars) {
        this.maxCars = maxCars;
    }

    public Long getMaxCarPhotos() {
        return maxCarPhotos;
    }

    public void setMaxCarPhotos(Long maxCarPhotos) {
        this.maxCarPhotos = maxCarPhotos;
    }

    public Long getMaxHighlightedAds() {
        return maxHighlightedAds;
    }

    public void setMaxHighlightedAds(Long maxHighlightedAds) {
        this.maxHighlightedAds = maxHighlightedAds;
    }

    public Long getMaxFeaturedAdsUsed() {
        return maxFeaturedAdsUsed;
    }

    public void setMaxFeaturedAdsUsed(Long maxFeaturedAdsUsed) {
        this.maxFeaturedAdsUsed = maxFeaturedAdsUsed;
    }

    public Long getMaxFeaturedAdsHome() {
        return maxFeaturedAdsHome;
    }

    public void setMaxFeaturedAdsHome(Long maxFeaturedAdsHome) {
        this.maxFeaturedAdsHome = maxFeaturedAdsHome;
    }

    public Long getPubliya() {
        return publiya;
    }

    public void setPubliya(Long publiya) {
        this.publiya = publiya;
    }

    public Long getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(Long whatsapp) {
        this.whatsapp = whatsapp;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long gets a 0 byte when null, or a 1 byte followed by its value, which
        // matches the checks in the Parcel constructor; for example, maxCars 20 is written as 1
        // then 20, and null is written as a single 0.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(price);
        if (maxCars == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(maxCars);
        }
        if (maxCarPhotos == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(maxCarPhotos);
        }
        if (maxHighlightedAds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(maxHighlightedAds);
        }
        if (maxFeaturedAdsUsed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(maxFeaturedAdsUsed);
        }
        if (maxFeaturedAdsHome == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(maxFeaturedAdsHome);
        }
        if (publiya == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(publiya);
        }
        if (whatsapp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(whatsapp);
        }
    }
}
