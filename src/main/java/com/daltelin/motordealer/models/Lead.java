/*
 * Holds one lead record (contact details, vehicle details, a message, a type and a grouping) as
 * Gson maps it by the names in @SerializedName, plus a local archived flag. Every field goes
 * through writeValue and comes back through readValue in the same order, so null Strings and a
 * null LeadType survive the parcel round trip. isArchived, a primitive, is boxed on write and
 * unboxed on read. getVehicleInfo joins the three vehicle fields into one display line.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daltelin.motordealer.enums.LeadType;

public class Lead implements Parcelable {

    public static final String TAG = "Lead";

    @Expose
    @SerializedName("idLead")
    private String idLead;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("contactName")
    private String contactName;
    @Expose
    @SerializedName("contactEmail")
    private String contactEmail;
    @Expose
    @SerializedName("contactPhone")
    private String contactPhone;
    @Expose
    @SerializedName("vehicleBrand")
    private String vehicleBrand;
    @Expose
    @SerializedName("vehicleModel")
    private String vehicleModel;
    @Expose
    @SerializedName("vehicleYear")
    private String vehicleYear;
    @Expose
    @SerializedName("vehiclePhoto")
    private String vehiclePhoto;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("groupedType")
    private String groupedType;
    /**
     * Gson maps this by the serialized name of a LeadType constant; a name it does not know leaves
     * the field null.
     */
    @Expose
    @SerializedName("leadType")
    private LeadType leadType;
    @Expose
    @SerializedName("idVehicle")
    private String idVehicle;
    private boolean isArchived;

    /**
     * Lets Gson create a lead through this constructor before setting fields; all fields start
     * null and isArchived starts false.
     */
    public Lead() {
    }

    /**
     * Sets every field directly, with no checks; any of them may be null except the primitive
     * isArchived.
     */
    public Lead(String idLead, String date, String contactName, String contactEmail, String contactPhone,
                String vehicleBrand, String vehicleModel, String vehicleYear, String vehiclePhoto, String message,
                String groupedType, LeadType leadType, String idVehicle, boolean isArchived) {
        this.idLead = idLead;
        this.date = date;
        this.contactName = contactName;
        this.contactEmail = contactEmail;
        this.contactPhone = contactPhone;
        this.vehicleBrand = vehicleBrand;
        this.vehicleModel = vehicleModel;
        this.vehicleYear = vehicleYear;
        this.vehiclePhoto = vehiclePhoto;
        this.message = message;
        this.groupedType = groupedType;
        this.leadType = leadType;
        this.idVehicle = idVehicle;
        this.isArchived = isArchived;
    }

    /**
     * Reads back in the order writeToParcel writes. Each read checks the type tag stored by
     * writeValue, so any String or LeadType written as null comes back null.
     */
    protected Lead(Parcel in) {
        idLead = (String) in.readValue(String.class.getClassLoader());
        date = (String) in.readValue(String.class.getClassLoader());
        contactName = (String) in.readValue(String.class.getClassLoader());
        contactEmail = (String) in.readValue(String.class.getClassLoader());
        contactPhone = (String) in.readValue(String.class.getClassLoader());
        vehicleBrand = (String) in.readValue(String.class.getClassLoader());
        vehicleModel = (String) in.readValue(String.class.getClassLoader());
        vehicleYear = (String) in.readValue(String.class.getClassLoader());
        vehiclePhoto = (String) in.readValue(String.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        groupedType = (String) in.readValue(String.class.getClassLoader());
        leadType = (LeadType) in.readValue(LeadType.class.getClassLoader());
        idVehicle = (String) in.readValue(String.class.getClassLoader());
        // writeValue stored the primitive as a Boolean, so the cast and unboxing here get a
        // non-null value for parcels this class wrote.
        isArchived = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Lets Parcel rebuild Lead objects through the parcel constructor, for example inside typed
     * lists or bundles.
     */
    public static final Creator<Lead> CREATOR = new Creator<Lead>() {
        @Override
        public Lead createFromParcel(Parcel in) {
            return new Lead(in);
        }

        @Override
        public Lead[] newArray(int size) {
            return new Lead[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue adds a type tag before each entry, which lets the reader restore null for
        // every field, including the LeadType enum.
        dest.writeValue(idLead);
        dest.writeValue(date);
        dest.writeValue(contactName);
        dest.writeValue(contactEmail);
        dest.writeValue(contactPhone);
        dest.writeValue(vehicleBrand);
        dest.writeValue(vehicleModel);
        dest.writeValue(vehicleYear);
        dest.writeValue(vehiclePhoto);
        dest.writeValue(message);
        dest.writeValue(groupedType);
        dest.writeValue(leadType);
        dest.writeValue(idVehicle);
        // The boolean autoboxes to Boolean here, matching the Boolean cast in the parcel
        // constructor.
        dest.writeValue(isArchived);
    }

    @Override
    public String toString() {
        return "Lead{" +
                "idLead='" + idLead + '\'' +
                ", date='" + date + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactEmail='" + contactEmail + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", vehicleBrand='" + vehicleBrand + '\'' +
                ", vehicleModel='" + vehicleModel + '\'' +
                ", vehicleYear='" + vehicleYear + '\'' +
                ", vehiclePhoto='" + vehiclePhoto + '\'' +
                ", message='" + message + '\'' +
                ", groupedType='" + groupedType + '\'' +
                ", leadType=" + leadType +
                ", idVehicle='" + idVehicle + '\'' +
                ", isArchived=" + isArchived +
                '}';
    }

    public String getIdLead() {
        return idLead;
    }

    public void setIdLead(String idLead) {
        this.idLead = idLead;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getVehicleBrand() {
        return vehicleBrand;
    }

    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    public String getVehicleModel() {
        return vehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    public String getVehicleYear() {
        return vehicleYear;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    public String getVehiclePhoto() {
        return vehiclePhoto;
    }

    public void setVehiclePhoto(String vehiclePhoto) {
        this.vehiclePhoto = vehiclePhoto;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGroupedType() {
        return groupedType;
    }

    public void setGroupedType(String groupedType) {
        this.groupedType = groupedType;
    }

    public LeadType getLeadType() {
        return leadType;
    }

    public void setLeadType(LeadType leadType) {
        this.leadType = leadType;
    }

    public String getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(String idVehicle) {
        this.idVehicle = idVehicle;
    }

    /**
     * Joins the parts as "brand model - year": "A", "B" and "2015" give "A B - 2015", and a null
     * part prints as the text null.
     */
    public String getVehicleInfo() {
        return this.vehicleBrand + " " + this.vehicleModel + " - " + this.vehicleYear;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }



}
