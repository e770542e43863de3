package app.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcelable record. Strings default to empty and never come back null from a parcel, since each
 * read string is null-checked.
 */
public final class ServiceRecord implements Parcelable {
    public static final ServiceRecordCreator CREATOR = new ServiceRecordCreator(null);
    public int flags;
    public int mode;
    public int version;
    public int retries;
    public int delay;
    public double ratio;
    public int minValue;
    public int maxValue;
    public int step;
    public int group;
    public int bonus;
    public int penalty;
    public int bonusTotal;
    public double rate;
    public boolean enabled;
    public boolean visible;
    public boolean selected;
    public boolean archived;
    public boolean pinned;
    public boolean locked;
    public boolean hidden;
    public boolean deleted;
    public int kind;
    public int priority;
    public int quantity;
    public int sequence;
    public int duration;
    public int status;
    public int rank;
    public int level;
    public int score;
    public int count;
    public int limit;
    public int offset;
    public long timestamp;
    public int weight;
    public int margin;
    public int padding;
    public String code = "";
    public String description = "";
    public String reference = "";
    public String note = "";
    public String tag = "";
    public String label = "";
    public String caption = "";
    public String iconUrl = "";
    public String colour = "";
    public String unit = "";
    public String currency = "";
    public String locale = "";


    @Override 
    public int describeContents() {
        return 0;
    }

    /**
     * String conversion shows only the label.
     */
    @Override 
    public String toString() {
        return this.label;
    }

    /**
     * These writes define the parcel layout, and createFromParcel reads in the same sequence.
     * Adding, removing or reordering a field on one side shifts every later read. Ints, one long
     * and two doubles are interleaved with strings, so the type at each position must match too.
     * Reading an int where the long was written misaligns all that follows.
     */
    @Override 
    public void writeToParcel(Parcel dest, int dflags) {
        dest.writeInt(this.kind);
        dest.writeString(this.code);
        dest.writeInt(this.priority);
        dest.writeInt(this.quantity);
        dest.writeInt(this.sequence);
        dest.writeInt(this.duration);
        dest.writeString(this.description);
        dest.writeString(this.reference);
        dest.writeInt(this.status);
        dest.writeInt(this.rank);
        dest.writeInt(this.level);
        dest.writeInt(this.score);
        dest.writeInt(this.count);
        dest.writeInt(this.limit);
        dest.writeInt(this.offset);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.weight);
        dest.writeInt(this.margin);
        dest.writeInt(this.padding);
        dest.writeInt(this.flags);
        dest.writeInt(this.mode);
        dest.writeInt(this.version);
        dest.writeInt(this.retries);
        dest.writeInt(this.delay);
        dest.writeDouble(this.ratio);
        dest.writeInt(this.minValue);
        dest.writeInt(this.maxValue);
        dest.writeInt(this.step);
        dest.writeString(this.note);
        dest.writeInt(this.group);
        dest.writeString(this.tag);
        dest.writeInt(this.bonus);
        dest.writeInt(this.penalty);
        dest.writeInt(this.bonusTotal);
        dest.writeDouble(this.rate);
        dest.writeString(this.label);
        dest.writeString(this.caption);
        dest.writeString(this.iconUrl);
        dest.writeString(this.colour);
        dest.writeString(this.unit);
        dest.writeString(this.currency);
        dest.writeString(this.locale);
        // The eight booleans come last, one byte each, with 1 for true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.archived ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
    }

    public static final class ServiceRecordCreator implements Parcelable.Creator<ServiceRecord> {
        public ServiceRecordCreator(DefaultConstructorMarker marker) {
        }

        @Override 
        public ServiceRecord createFromParcel(Parcel in) {
            // Each read mirrors writeToParcel field for field and type for type.
            ServiceRecord serviceRecord = new ServiceRecord();
            serviceRecord.kind = in.readInt();
            String code = in.readString();
            // A null string throws NullPointerException, so a record whose public string field was
            // null when written cannot be read back.
            Objects.requireNonNull(code);
            serviceRecord.code = code;
            serviceRecord.priority = in.readInt();
            serviceRecord.quantity = in.readInt();
            serviceRecord.sequence = in.readInt();
            serviceRecord.duration = in.readInt();
            String description = in.readString();
            Objects.requireNonNull(description);
            serviceRecord.description = description;
            String reference = in.readString();
            Objects.requireNonNull(reference);
            serviceRecord.reference = reference;
            serviceRecord.status = in.readInt();
            serviceRecord.rank = in.readInt();
            serviceRecord.level = in.readInt();
            serviceRecord.score = in.readInt();
            serviceRecord.count = in.readInt();
            serviceRecord.limit = in.readInt();
            serviceRecord.offset = in.readInt();
            // timestamp is the only long and must be read as one to keep the following ints
            // aligned.
            serviceRecord.timestamp = in.readLong();
            serviceRecord.weight = in.readInt();
            serviceRecord.margin = in.readInt();
            serviceRecord.padding = in.readInt();
            serviceRecord.flags = in.readInt();
            serviceRecord.mode = in.readInt();
            serviceRecord.version = in.readInt();
            serviceRecord.retries = in.readInt();
            serviceRecord.delay = in.readInt();
            // ratio and rate are the only doubles.
            serviceRecord.ratio = in.readDouble();
            serviceRecord.minValue = in.readInt();
            serviceRecord.maxValue = in.readInt();
            serviceRecord.step = in.readInt();
            String note = in.readString();
            Objects.requireNonNull(note);
            serviceRecord.note = note;
            serviceRecord.group = in.readInt();
            String tag = in.readString();
            Objects.requireNonNull(tag);
            serviceRecord.tag = tag;
            serviceRecord.bonus = in.readInt();
            serviceRecord.penalty = in.readInt();
            serviceRecord.bonusTotal = in.readInt();
            serviceRecord.rate = in.readDouble();
            String label = in.readString();
            Objects.requireNonNull(label);
            serviceRecord.label = label;
            String caption = in.readString();
            Objects.requireNonNull(caption);
            serviceRecord.caption = caption;
            String iconUrl = in.readString();
            Objects.requireNonNull(iconUrl);
            serviceRecord.iconUrl = iconUrl;
            String colour = in.readString();
            Objects.requireNonNull(colour);
            serviceRecord.colour = colour;
            String unit = in.readString();
            Objects.requireNonNull(unit);
            serviceRecord.unit = unit;
            String currency = in.readString();
            Objects.requireNonNull(currency);
            serviceRecord.currency = currency;
            String locale = in.readString();
            Objects.requireNonNull(locale);
            serviceRecord.locale = locale;
            // Any non-zero byte reads as true.
            serviceRecord.enabled = in.readByte() != 0;
            serviceRecord.visible = in.readByte() != 0;
            serviceRecord.selected = in.readByte() != 0;
            serviceRecord.archived = in.readByte() != 0;
            serviceRecord.pinned = in.readByte() != 0;
            serviceRecord.locked = in.readByte() != 0;
            serviceRecord.hidden = in.readByte() != 0;
            serviceRecord.deleted = in.readByte() != 0;
            return serviceRecord;
        }

        @Override 
        public ServiceRecord[] newArray(int i) {
            return new ServiceRecord[i];
        }
    }
}
