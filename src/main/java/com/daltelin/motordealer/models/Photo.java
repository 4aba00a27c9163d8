/*
 * Tracks one photo, either by id and name or by a device Uri, through an integer upload and delete
 * state, and parcels it between Android components. Both public constructors start the photo in
 * PENDING, and later states come only through setState. setState does no range check against the
 * eight constants.
 */
package com.daltelin.motordealer.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Photo implements Parcelable {

    /*
        0 - Estado inicial
        1 - 'Subida'
        2 - Error
        3- 'Subiendo'
        4  - 'Borrado'
        5 - 'Borrando'
        6 - 'Error al Borrar'
        7 - 'Preguntar al Servidor' si ya esta borrada
     */
    public static int PENDING = 0;
    /**
     * UPLOADED through ASK_DELETING run from 1 to 7 and match the numbered states in the comment
     * above; getState returns one of them only as long as setState is given one.
     */
    public static int UPLOADED = 1;
    public static int FAILED_UPLOADING = 2;
    public static int UPLOADING = 3;
    public static int DELETED = 4;
    public static int DELETING = 5;
    public static int FAILED_DELETING = 6;
    public static int ASK_DELETING = 7;


    private Long id;
    private String name;

    private String bucket;

    @SerializedName("bucket_hash")
    private String bucketHash;


    private int state;
    private String uriPath;


    @Override
    public String toString() {
        return "Photo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", bucket='" + bucket + '\'' +
                ", bucketHash='" + bucketHash + '\'' +
                ", state=" + state +
                ", uriPath=" + uriPath +
                '}';
    }

    protected Photo(Parcel in) {
        // id uses readValue so a null id survives the parcel round trip, unlike the primitive
        // state.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        bucket = in.readString();
        bucketHash = in.readString();
        state = in.readInt();
        uriPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(bucket);
        dest.writeString(bucketHash);
        dest.writeInt(state);
        dest.writeString(uriPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /*
       0 - Estado inicial
       1 - 'Subida'
       2 - Error
       3- 'Subiendo'
       4  - 'Borrado'
       5 - 'Borrando'
       6 - 'Error al Borrar'
       7 - 'Preguntar al Servidor' si ya esta borrada
    */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUriPath() {
        return uriPath;
    }

    public void setUriPath(String uriPath) {
        this.uriPath = uriPath;
    }

    /**
     * Builds a photo known by id and name; uriPath stays null.
     */
    public Photo(Long id, String name) {
        this.id = id;
        this.name = name;
        this.state = PENDING;
    }

    /**
     * Stores the Uri as its string so the photo can be parcelled with writeString. name stays
     * null, and uri must not be null because toString is called on it.
     */
    public Photo(Long id, Uri uri) {
        this.id = id;
        this.uriPath = uri.toString();
        this.state = PENDING;
    }
}
