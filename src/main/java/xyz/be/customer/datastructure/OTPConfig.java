/*
 * Holds the server's OTP sending state and the countdown config that comes with it, and lets the
 * object be passed between Android components as a Parcelable. Gson fills the fields from JSON.
 * The parcel constructor and writeToParcel must read and write the same fields in the same order,
 * with the nested ConfigBean first. getCountDownSMS combines the stored send count with the SMS
 * countdown list in ConfigBean to choose the wait for the current attempt.
 */
package xyz.be.customer.datastructure;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import xyz.be.customer.utils.Utils;

public class OTPConfig implements Parcelable {
    /**
     * Android calls this to rebuild instances from a Parcel through the protected constructor, and
     * to allocate typed arrays.
     */
    public static final Creator<OTPConfig> CREATOR = new Creator<OTPConfig>() {
        @Override
        public OTPConfig createFromParcel(Parcel in) {
            return new OTPConfig(in);
        }

        @Override
        public OTPConfig[] newArray(int size) {
            return new OTPConfig[size];
        }
    };
    
    /**
     * This is read as a 1-based attempt count: getCountDown subtracts one from it to index the
     * countdown list.
     */
    @SerializedName("totalSentOTP")
    private int totalSentOTP; //0
    @SerializedName("duration_time")
    private long durationTime = 0;
    /**
     * Gson accepts any one of the three keys, so servers that send "error" or "message" still fill
     * this field.
     */
    @SerializedName(value = "error_message", alternate = {"error", "message"})
    private String errorMessage = "";
    @SerializedName("pin_available")
    private boolean pinAvailable = false;
    @SerializedName("new_device")
    private boolean isNewDevice = false;
    @SerializedName("should_create_pin")
    private boolean shouldCreatePin = false;
    @SerializedName("config")
    private ConfigBean config;
    
    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two lines on
     * either side makes later fields decode from the wrong bytes.
     */
    protected OTPConfig(Parcel in) {
        config = in.readParcelable(ConfigBean.class.getClassLoader());
        totalSentOTP = in.readInt();
        durationTime = in.readLong();
        errorMessage = in.readString();
        // Each boolean travels as one byte, where any non-zero value means true.
        pinAvailable = in.readByte() != 0;
        isNewDevice = in.readByte() != 0;
        shouldCreatePin = in.readByte() != 0;
    }
    
    public ConfigBean getConfig() {
        return config;
    }

    /**
     * Picks the countdown for the current send attempt, falling back to the last
     * entry of the list, or to the default when the list is null.
     */
    public int getCountDown(int defaultValue, List<Integer> countDownList) {
        // Example with list [30, 60, 120]: totalSentOTP 2 gives idx 1 and returns 60; totalSentOTP
        // 5 gives idx 4, which is out of range, so 120 is returned; totalSentOTP 0 gives idx -1,
        // which also returns 120. An empty list leaves defaultValue unchanged.
        if (countDownList != null) {
            int idx = totalSentOTP - 1;
            if (idx >= 0 && idx < countDownList.size()) {
                defaultValue = countDownList.get(idx);
            } else if (Utils.isNotEmpty(countDownList)) {
                defaultValue = countDownList.get(countDownList.size() - 1);
            }
        }
        return defaultValue;
    }
    
    public int getCountDownSMS(int defaultValue) {
        // With no config from the server, the caller's default is used and the list lookup is
        // skipped.
        if (config == null) {
            return defaultValue;
        }
        return getCountDown(defaultValue, config.getCountDownSms());
    }
    
    public long getDurationTime() {
        return durationTime;
    }
    
    public String getErrorMessage() {
        // Never returns null, even when the parcel or JSON left the field null.
        return errorMessage == null ? "" : errorMessage;
    }
    
    public int getTotalSentOTP() {
        return totalSentOTP;
    }
    
    public boolean isPinAvailable() {
        return pinAvailable;
    }
    
    public boolean isShouldCreatePin() {
        return shouldCreatePin;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The config is written first because the constructor reads it first.
        dest.writeParcelable(config, flags);
        dest.writeInt(totalSentOTP);
        dest.writeLong(durationTime);
        dest.writeString(errorMessage);
        dest.writeByte((byte) (pinAvailable ? 1 : 0));
        dest.writeByte((byte) (isNewDevice ? 1 : 0));
        dest.writeByte((byte) (shouldCreatePin ? 1 : 0));
    }
    
    /**
     * Per-channel send limits and countdown lists, which Gson fills through the no-argument
     * constructor.
     */
    public static class ConfigBean implements Parcelable {
        public static final Creator<ConfigBean> CREATOR = new Creator<ConfigBean>() {
            @Override
            public ConfigBean createFromParcel(Parcel in) {
                return new ConfigBean(in);
            }
            
            @Override
            public ConfigBean[] newArray(int size) {
                return new ConfigBean[size];
            }
        };
        
        @SerializedName("limitVoice")
        private int limitVoice;
        
        @SerializedName("limitSms")
        private int limitSms;
        @SerializedName("countDownSms")
        private List<Integer> countDownSms;
        @SerializedName("countDownVoice")
        private List<Integer> countDownVoice;
        
        public ConfigBean() {
        }
        
        public List<Integer> getCountDownSms() {
            return countDownSms;
        }
        
        public int getLimitSms() {
            return limitSms;
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // limitSms is written before limitVoice, which is the reverse of their declaration
            // order, and the constructor must match this.
            dest.writeInt(limitSms);
            dest.writeInt(limitVoice);
            dest.writeList(countDownSms);
            dest.writeList(countDownVoice);
        }
        
        protected ConfigBean(Parcel in) {
            limitSms = in.readInt();
            limitVoice = in.readInt();
            // After unparcelling, both lists are always fresh non-null ArrayLists, so
            // getCountDownSms never returns null on a parcelled copy.
            countDownSms = new ArrayList<>();
            in.readList(countDownSms, Integer.class.getClassLoader());
            countDownVoice = new ArrayList<>();
            in.readList(countDownVoice, Integer.class.getClassLoader());
        }
    }
}
