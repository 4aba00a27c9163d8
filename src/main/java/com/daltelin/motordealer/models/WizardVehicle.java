/*
 * Holds a vehicle being entered or edited. The selected type, location, brand, mileage type, pay
 * plan, currency and subtype are kept as chosen objects, along with year, mileage, prices, photos
 * and text. The whole draft travels between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. Accessors are plain apart
 * from getPhotos, which creates the list on first use.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WizardVehicle implements Parcelable {


  /**
   * A Long so it can be null. The no-arg constructor sets 0L, and writeValue/readValue keep a null
   * id through a Parcel.
   */
  private Long id;
  private VehicleType type;
  private GenericObjectModelWithName location;
  private GenericObjectModelWithName brand;
  private GenericObjectWithValue mileageType;
  private GenericObjectWithValue payPlan;
  private GenericObjectWithValue currency;
  private GenericObjectWithValue subtype;
  private int year;
  private int mileage;
  private float price;
  private float partialPay;
  private float firstPay;
  private int numberOfPays;
  private List<Photo> photos;
  private String description;
  private String version;
  private String number_plate;
  private Long ad_section;


  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable accepts null and the matching readParcelable returns null, so unset choices
    // survive the round trip as null; so does writeValue for the id.
    dest.writeValue(this.id);
    dest.writeParcelable(this.type, flags);
    dest.writeParcelable(this.location, flags);
    dest.writeParcelable(this.brand, flags);
    dest.writeParcelable(this.mileageType, flags);
    dest.writeParcelable(this.payPlan, flags);
    dest.writeParcelable(this.currency, flags);
    dest.writeParcelable(this.subtype, flags);
    dest.writeInt(this.year);
    dest.writeInt(this.mileage);
    dest.writeFloat(this.price);
    dest.writeFloat(this.partialPay);
    dest.writeFloat(this.firstPay);
    dest.writeInt(this.numberOfPays);
    dest.writeTypedList(this.photos);
    dest.writeString(this.description);
    dest.writeString(this.version);
    dest.writeString(this.number_plate);
    // writeLong needs a primitive, so a null ad_section is written as 0. After a round trip it
    // reads back as 0L, not null.
    dest.writeLong(this.ad_section == null ? 0L : this.ad_section);
  }

  /**
   * A new vehicle starts with id 0; one rebuilt from a Parcel keeps its id.
   */
  public WizardVehicle() {
    this.id = 0L;
  }

  /**
   * Reads fields in the order writeToParcel writes them. Moving or adding a field on one side only
   * would shift every later read.
   */
  protected WizardVehicle(Parcel in) {
    this.id = (Long) in.readValue(Long.class.getClassLoader());
    this.type = in.readParcelable(VehicleType.class.getClassLoader());
    this.location = in.readParcelable(GenericObjectModelWithName.class.getClassLoader());
    this.brand = in.readParcelable(GenericObjectModelWithName.class.getClassLoader());
    this.mileageType = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
    this.payPlan = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
    this.currency = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
    this.subtype = in.readParcelable(GenericObjectWithValue.class.getClassLoader());
    this.year = in.readInt();
    this.mileage = in.readInt();
    this.price = in.readFloat();
    this.partialPay = in.readFloat();
    this.firstPay = in.readFloat();
    this.numberOfPays = in.readInt();
    this.photos = in.createTypedArrayList(Photo.CREATOR);
    this.description = in.readString();
    this.version = in.readString();
    String numberPlate = in.readString();
    // Only number_plate is turned from null into ""; description and version stay null if null was
    // written.
    this.number_plate = numberPlate==null?"":numberPlate;
    // Always a non-null Long here, because writeToParcel replaced null with 0.
    this.ad_section = in.readLong();
  }

  public static final Parcelable.Creator<WizardVehicle> CREATOR = new Parcelable.Creator<WizardVehicle>() {
    @Override
    public WizardVehicle createFromParcel(Parcel source) {
      return new WizardVehicle(source);
    }

    @Override
    public WizardVehicle[] newArray(int size) {
      return new WizardVehicle[size];
    }
  };

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public VehicleType getType() {
    return type;
  }

  public void setType(VehicleType type) {
    this.type = type;
  }

  public GenericObjectModelWithName getLocation() {
    return location;
  }

  public void setLocation(GenericObjectModelWithName location) {
    this.location = location;
  }

  public GenericObjectModelWithName getBrand() {
    return brand;
  }

  public void setBrand(GenericObjectModelWithName brand) {
    this.brand = brand;
  }

  public GenericObjectWithValue getMileageType() {
    return mileageType;
  }

  public void setMileageType(GenericObjectWithValue mileageType) {
    this.mileageType = mileageType;
  }

  public GenericObjectWithValue getPayPlan() {
    return payPlan;
  }

  public void setPayPlan(GenericObjectWithValue payPlan) {
    this.payPlan = payPlan;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public int getMileage() {
    return mileage;
  }

  public void setMileage(int mileage) {
    this.mileage = mileage;
  }

  public float getPrice() {
    return price;
  }

  public void setPrice(float price) {
    this.price = price;
  }

  public float getPartialPay() {
    return partialPay;
  }

  public void setPartialPay(float partialPay) {
    this.partialPay = partialPay;
  }

  public float getFirstPay() {
    return firstPay;
  }

  public void setFirstPay(float firstPay) {
    this.firstPay = firstPay;
  }

  public int getNumberOfPays() {
    return numberOfPays;
  }

  public void setNumberOfPays(int numberOfPays) {
    this.numberOfPays = numberOfPays;
  }

  /**
   * Creates the list lazily, so this never returns null, even after setPhotos(null). It returns
   * the stored list, so adding photos to the result changes this vehicle.
   */
  public List<Photo> getPhotos() {
    if(photos==null)photos=new ArrayList<>();
    return photos;
  }

  public void setPhotos(List<Photo> photos) {
    this.photos = photos;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public GenericObjectWithValue getCurrency() {
    return currency;
  }

  public void setCurrency(GenericObjectWithValue currency) {
    this.currency = currency;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public GenericObjectWithValue getSubtype() {
    return subtype;
  }

  public void setSubtype(GenericObjectWithValue subtype) {
    this.subtype = subtype;
  }

  public String getNumber_plate() {
    return number_plate;
  }

  public void setNumber_plate(String number_plate) {
    this.number_plate = number_plate;
  }

  public void setAdSection(Long adSection) {
      // Stored as given, including null; a later Parcel round trip turns null into 0L.
      this.ad_section = adSection;
  }

  public Long getAdSection() {
    return ad_section;
  }
}
