/*
 * Holds a word's header and the two accepted endings for the next word, parcelled as three strings
 * in field order. WelrinexGame copies them into its current chain state.
 */
package app.welrinex;

import android.os.Parcel;
import android.os.Parcelable;

public class WordEndInfo implements Parcelable
{
    /**
     * These empty defaults are what a new WelrinexData carries until they are filled; a parcelled
     * null comes back as null.
     */
    public String pre = "";
    public String wordEnd = "";
    public String wordEndDooum = "";
 
    public WordEndInfo() {}

    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(pre);
        dest.writeString(wordEnd);
        dest.writeString(wordEndDooum);
    }
    
    public static final Creator<WordEndInfo> CREATOR = new Creator<WordEndInfo>() {
        @Override
        public WordEndInfo createFromParcel(Parcel in) {
            return new WordEndInfo(in);
        }

        @Override
        public WordEndInfo[] newArray(int size) {
            return new WordEndInfo[size];
        }
    };
    
    protected WordEndInfo(Parcel in) 
    {
        this.pre = in.readString();
        this.wordEnd = in.readString();
        this.wordEndDooum = in.readString();
    }    
}
