/*
 * Holds a typed, labelled attribute with a list of GenericObjectWithValue entries and carries it
 * between components as a Parcelable. The list and single-value constructors always leave a
 * non-null list; the two-argument constructor leaves it null until setValue is called.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Attribute implements Parcelable, Cloneable {
	private String attribute_type;
	private String label;
	private List<GenericObjectWithValue> value;

	public String getAttribute_type() {
		return attribute_type;
	}

	public String getLabel() {
		return label;
	}

	public List<GenericObjectWithValue> getValue() {
		return value;
	}

	public void removeElementByPosition(int position){
		// Shifts later entries down by one; throws IndexOutOfBoundsException for a bad position
		// and NullPointerException while the list is null.
		value.remove(position);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Attribute(String attribute_type, String label) {
		this.attribute_type = attribute_type;
		this.label = label;
	}

	public void setValue(List<GenericObjectWithValue> value) {
		this.value = value;
	}

	public Attribute(String attribute_type, String label, List<GenericObjectWithValue> value) {
		this.attribute_type = attribute_type;
		this.label = label;
		if ( value != null ){
			try {
				// The caller's list is stored, not copied, so later changes on either side are
				// shared.
				this.value = value;
			} catch (ClassCastException ec) {
				this.value = new ArrayList<>();
			}
		} else {
			this.value = new ArrayList<>();
		}
	}

	public Attribute(String attribute_type, String label, GenericObjectWithValue value) {
		this.attribute_type = attribute_type;
		this.label = label;
		this.value = new ArrayList<>();
		if(value!= null){
			this.value.add(value);
		}
	}

	protected Attribute(Parcel in) {
		// Fields are read in the order writeToParcel writes them: type, label, then the typed
		// list.
		attribute_type = in.readString();
		label = in.readString();
		try {
			this.value = in.createTypedArrayList(GenericObjectWithValue.CREATOR);
		}catch (ClassCastException ec){
			this.value = new ArrayList<>();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attribute_type);
		dest.writeString(label);
		try {
			dest.writeTypedList(value);
		} catch (ClassCastException ec){
			dest.writeTypedList(new ArrayList<GenericObjectWithValue>());
		}
	}

	public static final Parcelable.Creator<Attribute> CREATOR = new Parcelable.Creator<Attribute>() {
		@Override
		public Attribute createFromParcel(Parcel in) {
			return new Attribute(in);
		}

		@Override
		public Attribute[] newArray(int size) {
			return new Attribute[size];
		}
	};

	@Override
	protected Attribute clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so the clone shares the same value list and
		// removals show in both.
		return ((Attribute) super.clone());
	}
}
