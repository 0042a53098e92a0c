/*
 * Plain data holder for a push message's texts, links, timing and flags, made Parcelable so it can
 * travel in an Intent or Bundle. A Parcel is read back by position, so writeToParcel and the
 * Parcel constructor must keep exactly the same field order. CREATOR is how Android rebuilds
 * instances from that stream.
 */
package app.settings;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable
{
    public String title, subtitle, description, imageUrl, buttonText,
            linkUrl, iconUrl, footerText, category, tag;
    /**
     * A new message starts with active false and retryCount 3; the other fields take Java defaults
     * (null, false or 0).
     */
    public boolean active = false, visible, repeating;
    public int priority, startHour, endHour, intervalDays, retryCount = 3;
    
    public PushMessage()
    {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.title);
        // Each boolean goes out as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.active ? 1 : 0));
        dest.writeString(this.description);
        dest.writeInt(this.priority);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.startHour);
        dest.writeInt(this.endHour);
        dest.writeInt(this.intervalDays);
        dest.writeString(this.buttonText);
        dest.writeString(this.linkUrl);
        dest.writeString(this.subtitle);
        dest.writeString(this.iconUrl);
        dest.writeString(this.footerText);
        dest.writeString(this.tag);
        dest.writeString(this.category);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.repeating ? (byte) 1 : (byte) 0);
        // retryCount is written last; a new field has to be appended here and read at the same
        // position in the constructor.
        dest.writeInt(this.retryCount);
    }


    /**
     * Reads fields in the exact order writeToParcel wrote them; swapping two reads of the same
     * type, such as startHour and endHour, would silently swap their values.
     */
    protected PushMessage(Parcel in)
    {
        this.title = in.readString();
        this.active = in.readByte() != 0;
        this.description = in.readString();
        this.priority = in.readInt();
        this.imageUrl = in.readString();
        this.startHour = in.readInt();
        this.endHour = in.readInt();
        this.intervalDays = in.readInt();
        this.buttonText = in.readString();
        this.linkUrl = in.readString();
        this.subtitle = in.readString();
        this.iconUrl = in.readString();
        this.footerText = in.readString();
        this.tag = in.readString();
        this.category = in.readString();
        this.visible = in.readByte() != 0;
        this.repeating = in.readByte() != 0;
        this.retryCount = in.readInt();
    }

    /**
     * CREATOR is the static field Android uses to rebuild instances; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator()
    {
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
