/*
 * Holds one vehicle listing. Gson fills it from JSON using the serialized names, and Android
 * passes it between components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, turning null strings into empty ones. The nested DealerHolder
 * and UserHolder travel inside the same Parcel. getCopy rebuilds an instance from the subset of
 * fields the long constructor accepts. equals compares a chosen set of scalar fields plus, per
 * attribute type, the ordered ids of the selected values. getPhotosToRenderInGallery pairs the
 * images list with photoObjects by position.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VehicleDetail implements Parcelable{
    private long id;
    private String description = "";
    private String negotiable = "";
    private List<Attribute> attributes = new ArrayList<>();
    private List<String> images;
    private int negotiable_id = 0;
    private long currency_id = 0;
    private long mileage_type_id = 0;
    private String plan;
    private float quota;
    private float advance;
    private int number_quota;
    private boolean is_verified;
    private DealerHolder dealer;
    private UserHolder user;
    private int type_id;
    private int status;
    @SerializedName("image_objects")
    List<Photo> photoObjects;
    private String version;
    private String number_plate;
    @SerializedName("dealer_discount_activated")
    @Expose
    private boolean dealerDiscountActivated;
    @SerializedName("price_original")
    @Expose
    private Long priceOriginal = 0L;
    @SerializedName("ad_section")
    private Long adSection;

    public static final int PUBLISHED = 1;
    public static final int UNPUBLISHED = 2;
    public static final int PENDING = 3;
    public static final String GOLD = "GOLD";
    /**
     * The text is "STANDAR", not "STANDARD", so compare against this constant rather than a typed
     * literal.
     */
    public static final String STANDARD = "STANDAR";

    /**
     * Reads fields in the exact order writeToParcel writes them. A field added to one method must
     * be added to the other at the same position, or every later field is read from the wrong
     * bytes. description, negotiable, plan, version and number_plate come back as "" when null was
     * written.
     */
    protected VehicleDetail(Parcel in) {
        id = in.readLong();
        String value = in.readString();
        description = value==null?"":value;
        value = in.readString();
        negotiable = value==null?"":value;
        attributes = in.createTypedArrayList(Attribute.CREATOR);
        images = in.createStringArrayList();
        negotiable_id = in.readInt();
        currency_id = in.readLong();
        mileage_type_id = in.readLong();
        value = in.readString();
        plan = value==null?"":value;
        quota = in.readFloat();
        advance = in.readFloat();
        number_quota = in.readInt();
        is_verified = in.readByte() != 0;
        dealer = in.readParcelable(DealerHolder.class.getClassLoader());
        user = in.readParcelable(UserHolder.class.getClassLoader());
        type_id = in.readInt();
        status = in.readInt();
        photoObjects = in.createTypedArrayList(Photo.CREATOR);
        value = in.readString();
        version = value==null?"":value;
        value = in.readString();
        number_plate = value==null?"":value;
        dealerDiscountActivated = in.readByte() != 0;
        // Both Longs were written as 0 when null, so after a round trip they hold 0L and are never
        // null.
        priceOriginal = in.readLong();
        adSection = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(description);
        dest.writeString(negotiable);
        dest.writeTypedList(attributes);
        dest.writeStringList(images);
        dest.writeInt(negotiable_id);
        dest.writeLong(currency_id);
        dest.writeLong(mileage_type_id);
        dest.writeString(plan);
        dest.writeFloat(quota);
        dest.writeFloat(advance);
        dest.writeInt(number_quota);
        dest.writeByte((byte) (is_verified ? 1 : 0));
        dest.writeParcelable(dealer, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(type_id);
        dest.writeInt(status);
        dest.writeTypedList(photoObjects);
        dest.writeString(version);
        dest.writeString(number_plate);
        dest.writeByte((byte) (dealerDiscountActivated ? 1 : 0));
        dest.writeLong(priceOriginal == null ? 0L : priceOriginal);
        dest.writeLong(adSection == null ? 0L : adSection);
    }

    public long getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VehicleDetail> CREATOR = new Creator<VehicleDetail>() {
        @Override
        public VehicleDetail createFromParcel(Parcel in) {
            return new VehicleDetail(in);
        }

        @Override
        public VehicleDetail[] newArray(int size) {
            return new VehicleDetail[size];
        }
    };

    public VehicleDetail() {
    }

    /**
     * Takes only the fields getCopy carries. images, photoObjects, dealer, user, status, version,
     * priceOriginal and dealerDiscountActivated keep their field defaults, and the attributes list
     * is stored as given, not copied.
     */
    public VehicleDetail(long id, String description, String negotiable, List<Attribute> attributes, int negotiable_id, long currency_id, long mileage_type_id, String plan, float quota, float advance, int number_quota, boolean is_verified, int type_id, String numberPlate, Long ad_section) {
        this.id = id;
        this.description = description;
        this.negotiable = negotiable;
        this.attributes = attributes;
        this.negotiable_id = negotiable_id;
        this.currency_id = currency_id;
        this.mileage_type_id = mileage_type_id;
        this.plan = plan;
        this.quota = quota;
        this.advance = advance;
        this.number_quota = number_quota;
        this.is_verified = is_verified;
        this.type_id = type_id;
        this.number_plate = numberPlate;
        this.adSection = ad_section;
    }

    /**
     * The attribute list is a new ArrayList holding the same Attribute objects. Adding or removing
     * attributes on the copy leaves this instance alone, but changing an Attribute's contents
     * affects both. Fields the constructor doesn't take are lost: a vehicle with version "1.6"
     * gives a copy whose getVersion() returns "", so original.equals(copy) is false.
     */
    public VehicleDetail getCopy(){
        List<Attribute> newAttributes = new ArrayList<>();
        newAttributes.addAll(attributes);
        return new VehicleDetail(id,description,negotiable,newAttributes,negotiable_id,currency_id,mileage_type_id,plan,quota,advance,number_quota,is_verified,type_id,number_plate,adSection);
    }

    public int getType() {
        return type_id;
    }

    public void setType(int type_id) {
        this.type_id = type_id;
    }

    public DealerHolder getDealer() {
        return dealer;
    }

    public UserHolder getUser() {
        return user;
    }

    public int getNegotiable_id() {
        return negotiable_id;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public String getDescription() {
        // Maps null to "", which lets equals call .equals on the other object's description.
        return description == null ? "" : description;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCurrency_id() {
        return currency_id;
    }

    /**
     * The Long is unboxed into a primitive field, so callers must pass a non-null value.
     */
    public void setCurrency_id(Long currency_id) {
        this.currency_id = currency_id;
    }

    public long getMileage_type_id() {
        return mileage_type_id;
    }

    /**
     * Unboxed like setCurrency_id, so null must not be passed.
     */
    public void setMileage_type_id(Long mileage_type_id) {
        this.mileage_type_id = mileage_type_id;
    }

    public float getQuota() {
        return quota;
    }

    public float getAdvance() {
        return advance;
    }

    public int getNumber_quota() {
        return number_quota;
    }

    public boolean isVerified() {
        return is_verified;
    }

    public void setNumber_quota(int number_quota) {
        this.number_quota = number_quota;
    }

    public void setAdvance(float advance) {
        this.advance = advance;
    }

    public void setQuota(float quota) {
        this.quota = quota;
    }

    public List<Photo> getPhotoObjects() {
        return photoObjects;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        boolean areEquals = false;
        if(o instanceof VehicleDetail){
            areEquals = true;
            VehicleDetail vehicleDetail = (VehicleDetail) o;
            if(vehicleDetail.getId() != id){ areEquals=false;}
            if(!vehicleDetail.getDescription().equals(description)){ areEquals=false;}
            if(vehicleDetail.negotiable_id != negotiable_id){ areEquals=false;}
            if(vehicleDetail.getCurrency_id() != currency_id){ areEquals=false;}
            if(vehicleDetail.getMileage_type_id() != mileage_type_id){ areEquals=false;}
            if(vehicleDetail.getQuota() != quota){ areEquals=false;}
            String otherNumberPlate = vehicleDetail.getNumber_plate();
            // Null-safe comparison: two null plates count as equal, while null against a non-null
            // plate does not.
            if(otherNumberPlate == null ? number_plate != null : !otherNumberPlate.equals(number_plate)){ areEquals=false;}
            if(vehicleDetail.getNumber_quota() != number_quota){ areEquals=false;}
            // getVersion maps null to "" on both sides, so a null version and an empty version are
            // equal.
            if(!vehicleDetail.getVersion().equals(getVersion())){ areEquals=false;}
            if(!areEquals) return false;
            List<Attribute> attributeCollection = vehicleDetail.getAttributes();
            // For each attribute of o, the selected value ids are compared with the first
            // attribute of this that has the same attribute type. An attribute type missing from
            // this vehicle is skipped. The id lists are ArrayLists, so order matters: ids [3,5]
            // against [5,3] make the result false.
            for (int i = 0; i < attributeCollection.size(); i++) {
                Collection<Long> selectedAttributes = new ArrayList<>();
                Attribute selectedAttribute = attributeCollection.get(i);
                for (int j = 0; j <selectedAttribute.getValue().size() ; j++) {
                    selectedAttributes.add(selectedAttribute.getValue().get(j).getId());
                }
                Collection<Long> selectedAttributesInVehicle = new ArrayList<>();
                for (int j = 0; j <attributes.size() ; j++) {
                    Attribute attribute = attributes.get(j);
                    if(attribute.getAttribute_type().equals(selectedAttribute.getAttribute_type())){
                        for (int k = 0; k <attribute.getValue().size() ; k++) {
                            selectedAttributesInVehicle.add(attribute.getValue().get(k).getId());
                        }
                        if(!selectedAttributes.equals(selectedAttributesInVehicle)){ areEquals=false;}
                        // Stops at the first attribute of the same type; any later attribute of
                        // that type in this list is not examined.
                        break;
                    }
                }
            }
        }
        return areEquals;
    }

    public String getVersion() {
        // Returns "" for null so equals can compare versions without a null check.
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType_id() {
        return type_id;
    }

    public void setNegotiable_id(int negotiable_id) {
        this.negotiable_id = negotiable_id;
    }

    public String getNumber_plate() {
        return number_plate;
    }

    public void setNumber_plate(String number_plate) {
        this.number_plate = number_plate;
    }

    /**
     * Carries the user's id, gender and names. Its Parcel constructor and writeToParcel must keep
     * the same field order.
     */
    public static class UserHolder implements Parcelable {
        public long getId() {
            return id;
        }

        private long id;
        private String gender;
        private String last_name;
        private String first_name;

        protected UserHolder(Parcel in) {
            id = in.readLong();
            gender = in.readString();
            last_name = in.readString();
            first_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(gender);
            dest.writeString(last_name);
            dest.writeString(first_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<UserHolder> CREATOR = new Creator<UserHolder>() {
            @Override
            public UserHolder createFromParcel(Parcel in) {
                return new UserHolder(in);
            }

            @Override
            public UserHolder[] newArray(int size) {
                return new UserHolder[size];
            }
        };
    }

    public boolean isDealerDiscountActivated() {
        return dealerDiscountActivated;
    }

    public void setDealerDiscountActivated(boolean dealerDiscountActivated) {
        this.dealerDiscountActivated = dealerDiscountActivated;
    }

    public Long getPriceOriginal() {
        // Maps null to 0L, because setPriceOriginal accepts null.
        return priceOriginal == null ? 0L : priceOriginal;
    }

    public void setPriceOriginal(Long priceOriginal) {
        this.priceOriginal = priceOriginal;
    }

    public Long getAdSection() {
        return adSection;
    }

    public void setAdSection(Long ad_section) {
        this.adSection = ad_section;
    }

    /**
     * Carries the dealer's id and name through the Parcel. Reading and writing must keep the same
     * order: id first, then name.
     */
    public static class DealerHolder implements Parcelable {
        private long id;

        public long getId() {
            return id;
        }

        private String name;

        protected DealerHolder(Parcel in) {
            id = in.readLong();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DealerHolder> CREATOR = new Creator<DealerHolder>() {
            @Override
            public DealerHolder createFromParcel(Parcel in) {
                return new DealerHolder(in);
            }

            @Override
            public DealerHolder[] newArray(int size) {
                return new DealerHolder[size];
            }
        };
    }

    /**
     * Writes each image name into the Photo at the same index in photoObjects and marks that Photo
     * UPLOADED, changing those objects in place. It then returns photoObjects itself, not a copy.
     * A null images list is replaced by an empty one first, so the loop runs zero times. With 3
     * images, photoObjects must hold at least 3 entries.
     */
    public List<Photo> getPhotosToRenderInGallery(){
        if(images==null)images = new ArrayList<>();
        for (int i = 0 ; i<images.size();i++){
            photoObjects.get(i).setName(images.get(i));
            photoObjects.get(i).setState(Photo.UPLOADED);
        }
        return photoObjects;
    }

}
