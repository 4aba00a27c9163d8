/*
 * Holds a dealer administrator as Gson reads it, including the dealers they manage, a token and a
 * creation date, and passes it between Android components as a Parcelable. writeToParcel and the
 * parcel constructor use the same field order, and each Dealer in the list is nested through
 * Dealer.CREATOR. getDealerInSession picks the active dealer from that list by the id kept in
 * shared preferences. The list must be set, from JSON or setDealers, before that call.
 */
package com.daltelin.motordealer.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.daltelin.motordealer.utils.SharedPreferencesUtil;

import java.util.Date;
import java.util.List;

public class DealerAdministrator implements Parcelable {


    @SerializedName("user_id")
    private Long id;

    private String address;

    @SerializedName("background_image")
    private String backgroundImage;

    @SerializedName("avatar_image")
    private String avatarImage;


    private String name;
    private String email;
    private String phone;
    private List<Dealer> dealers;

    @SerializedName("created_at")
    private Date createdAt;

    private String token;

    @SerializedName("hash_query_string")
    private String hashQueryString;


    protected DealerAdministrator(Parcel in) {
        id = in.readLong();
        address = in.readString();
        backgroundImage = in.readString();
        avatarImage = in.readString();
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        // createTypedArrayList rebuilds each element with Dealer.CREATOR; a null list written by
        // writeTypedList comes back as null, an empty one as empty.
        dealers = in.createTypedArrayList(Dealer.CREATOR);
        // A null createdAt was written as 0, so it comes back as a Date at the epoch (0
        // milliseconds), not as null.
        createdAt = new Date(in.readLong());
        token = in.readString();
        hashQueryString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(address);
        dest.writeString(backgroundImage);
        dest.writeString(avatarImage);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeTypedList(dealers);
        // The Date travels as milliseconds; null becomes 0L because writeLong needs a value.
        dest.writeLong(createdAt != null ? createdAt.getTime() : 0L);
        dest.writeString(token);
        dest.writeString(hashQueryString);
    }

    public static final Creator<DealerAdministrator> CREATOR = new Creator<DealerAdministrator>() {
        @Override
        public DealerAdministrator createFromParcel(Parcel in) {
            return new DealerAdministrator(in);
        }

        @Override
        public DealerAdministrator[] newArray(int size) {
            return new DealerAdministrator[size];
        }
    };

    public Long getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public List<Dealer> getDealers() {
        return dealers;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getToken() {
        return token;
    }

    public String getHashQueryString() {
        return hashQueryString;
    }

    @Override
    public String toString() {
        return "DealerAdministrator{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", backgroundImage='" + backgroundImage + '\'' +
                ", avatarImage='" + avatarImage + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", dealers=" + dealers +
                ", createdAt=" + createdAt +
                ", token='" + token + '\'' +
                ", hashQueryString='" + hashQueryString + '\'' +
                '}';
    }

    /**
     * Replaces the list that getDealerInSession searches; the list is stored as given, not copied.
     */
    public void setDealers(List<Dealer> dealers) {
        this.dealers = dealers;
    }

    /**
     * Finds the dealer whose id equals the "loggedDealerId" value in shared preferences.
     * Long.equals compares by value, so boxed ids with equal numbers match. Returns null when no
     * dealer in the list matches, or there is no list.
     */
    public Dealer getDealerInSession(Context context) {
        Long dealerId = SharedPreferencesUtil.obtainLongFromSharedPreferences(context, "loggedDealerId");
        if (this.getDealers() == null)
            return null;
        for (int i = 0; i < this.getDealers().size(); i++) {
            // The preference value is the receiver, so a dealer whose id is null just fails to
            // match; when ids repeat, the first dealer with an equal id wins.
            if (dealerId.equals(this.getDealers().get(i).getId()))
                return this.getDealers().get(i);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
