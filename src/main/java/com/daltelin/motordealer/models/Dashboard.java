/*
 * Carries a dealer's dashboard state: plan and payment data, subscription status, message maps and
 * slot usage for publishing, highlighting and verification. Fields are filled by Gson through the
 * SerializedName keys or by the Parcel constructor. writeToParcel and that constructor must list
 * the fields in the same order with matching calls. The three percentage helpers turn slot usage
 * into whole-number progress values.
 */
package com.daltelin.motordealer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.daltelin.motordealer.enums.DealerSourceEnum;
import com.daltelin.motordealer.enums.DealerSubscriptionStatusEnum;
import com.daltelin.motordealer.enums.DealerWizardStepEnum;

import java.util.Date;
import java.util.HashMap;

public class Dashboard implements Parcelable {

	public static final String MESSAGE = "message", MESSAGE_ACTION = "action", MESSAGE_TYPE = "type";

	/**
	 * The boxed id, plan and payment type may be null after JSON mapping; the int and boolean
	 * fields default to 0 and false when their keys are absent.
	 */
	private Long id;
	private String name;
	@SerializedName("available_highlight")
	private int availableHighlight;
	@SerializedName("max_publish_slots")
	private int maxPublishSlots;
	@SerializedName("max_highlight_slots")
	private int maxHighlightSlots;
	@SerializedName("max_verify_slots")
	private int maxVerifySlots;
	@SerializedName("number_published")
	private int numberPublished;
	@SerializedName("number_highlighted")
	private int numberHighlighted;
	@SerializedName("number_verified")
	private int numberVerified;
	@SerializedName("auto_publish")
	private boolean autoPublish;
	@SerializedName("owed_money")
	private String owedMoney;
	@SerializedName("status_id")
	private int statusId;
	@SerializedName("due_date")
	private Date dueDate;
	@SerializedName("dealer_source")
	private DealerSourceEnum dealerSource;
	@SerializedName("motordealer_wizard_step")
	private DealerWizardStepEnum motordealerWizardStep;
	@SerializedName("plan_id")
	private Long planId;
	@SerializedName("plan_expiration_date")
	private String planExpirationDate;
	@SerializedName("status")
	private String status;
	@SerializedName("status_msg")
	private HashMap<String, String> statusMsg;
	@SerializedName("payment_type_id")
	private Long paymentTypeId;
	@SerializedName("app_dealer_msg")
	private HashMap<String, String> appDealerMessage;
	@SerializedName("subscription_status")
	private DealerSubscriptionStatusEnum subscriptionStatus;



	/**
	 * Reads fields in exactly the order writeToParcel writes them; swapping any pair shifts every
	 * later read and yields wrong values or a cast failure.
	 */
	protected Dashboard(Parcel in) {
		// readLong yields a primitive, so the restored id is never null even though the field is
		// boxed.
		id = in.readLong();
		name = in.readString();
		availableHighlight = in.readInt();
		maxPublishSlots = in.readInt();
		maxHighlightSlots = in.readInt();
		maxVerifySlots = in.readInt();
		numberPublished = in.readInt();
		numberHighlighted = in.readInt();
		numberVerified = in.readInt();
		autoPublish = in.readByte() != 0;
		owedMoney = in.readString();
		statusId = in.readInt();
		// The date travels as a Serializable, so a missing due date stays null.
		dueDate = (Date) in.readSerializable();
		// The class loaders given here let readValue rebuild the enum values that writeValue
		// wrote.
		dealerSource = (DealerSourceEnum) in.readValue(DealerSourceEnum.class.getClassLoader());
		motordealerWizardStep = (DealerWizardStepEnum) in.readValue(DealerWizardStepEnum.class.getClassLoader());
		planId = (Long) in.readValue(Long.class.getClassLoader());
		planExpirationDate = in.readString();
		status = in.readString();
		// The maps travel as Serializable, and a null map is restored as null.
		statusMsg = (HashMap<String, String>) in.readSerializable();
		paymentTypeId = (Long) in.readValue(Long.class.getClassLoader());
		appDealerMessage = (HashMap)in.readSerializable();
		subscriptionStatus = (DealerSubscriptionStatusEnum) in.readValue(DealerSubscriptionStatusEnum.class.getClassLoader());
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getAvailableHighlight() {
		return availableHighlight;
	}

	public int getMaxPublishSlots() {
		return maxPublishSlots;
	}

	public int getMaxHighlightSlots() {
		return maxHighlightSlots;
	}

	public int getMaxVerifySlots() {
		return maxVerifySlots;
	}

	public int getNumberPublished() {
		return numberPublished;
	}

	public int getNumberHighlighted() {
		return numberHighlighted;
	}

	public int getNumberVerified() {
		return numberVerified;
	}

	public boolean isAutoPublish() {
		return autoPublish;
	}

	public String getOwedMoney() {
		return owedMoney;
	}

	public int getStatusId() {
		return statusId;
	}

	public Date getDueDate() {
		return dueDate;
	}

	public DealerSourceEnum getDealerSource() {
		return dealerSource;
	}

	public DealerWizardStepEnum getMotordealerWizardStep() {
		return motordealerWizardStep;
	}

	public Long getPlanId() {
		return planId;
	}

	public String getPlanExpirationDate() {
		return planExpirationDate;
	}

	public String getStatus() {
		return status;
	}

	public HashMap<String, String> getStatusMsg() {
		return statusMsg;
	}

	public Long getPaymentTypeId() {
		return paymentTypeId;
	}

	public HashMap<String, String> getAppDealerMessage() {
		return appDealerMessage;
	}

	public DealerSubscriptionStatusEnum getSubscriptionStatus() {
		return subscriptionStatus;
	}

	/**
	 * Integer division truncates: 7 published of 20 slots gives 700 / 20 = 35, and 1 of 3 gives
	 * 33. Zero slots return 0 instead of dividing by zero, and usage above the maximum gives more
	 * than 100.
	 */
	public int getPublishedPercentage(){
		if (maxPublishSlots == 0){
			return 0;
		} else {
			return (numberPublished*100)/ maxPublishSlots;
		}

	}

	/**
	 * Same rule for highlights: 3 of 4 slots gives 75.
	 */
	public int getHighlightedPercentage(){
		if (maxHighlightSlots == 0){
			return 0;
		} else {
			return (numberHighlighted*100)/ maxHighlightSlots;
		}

	}

	/**
	 * Same rule for verifications; 0 maximum slots gives 0 whatever numberVerified holds.
	 */
	public int getVerifiedPercentage(){
		if (maxVerifySlots == 0){
			return 0;
		} else {
			return (numberVerified*100)/ maxVerifySlots;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeLong unboxes id, so it must be non-null here; planId and paymentTypeId may be
		// null.
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeInt(availableHighlight);
		dest.writeInt(maxPublishSlots);
		dest.writeInt(maxHighlightSlots);
		dest.writeInt(maxVerifySlots);
		dest.writeInt(numberPublished);
		dest.writeInt(numberHighlighted);
		dest.writeInt(numberVerified);
		// The boolean goes out as one byte, 1 or 0, which the constructor reads back as non-zero.
		dest.writeByte((byte) (autoPublish ? 1 : 0));
		dest.writeString(owedMoney);
		dest.writeInt(statusId);
		dest.writeSerializable(dueDate);
		// writeValue tags each value with its type, so a null enum or Long is written as null and
		// read back as null.
		dest.writeValue(dealerSource);
		dest.writeValue(motordealerWizardStep);
		dest.writeValue(planId);
		dest.writeString(planExpirationDate);
		dest.writeString(status);
		dest.writeSerializable(statusMsg);
		dest.writeValue(paymentTypeId);
		dest.writeSerializable(appDealerMessage);
		dest.writeValue(subscriptionStatus);
	}

	/**
	 * Rebuilds a Dashboard through the Parcel constructor when Android unparcels one.
	 */
	public static final Creator<Dashboard> CREATOR = new Creator<Dashboard>() {
		@Override
		public Dashboard createFromParcel(Parcel in) {
			return new Dashboard(in);
		}

		@Override
		public Dashboard[] newArray(int size) {
			return new Dashboard[size];
		}
	};
}
