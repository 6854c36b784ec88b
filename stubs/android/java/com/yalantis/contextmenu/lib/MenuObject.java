/*
 * Stand-in for the Yalantis context-menu library, written for this project: one menu entry, an
 * optional title and an icon resource. Parcelable so it can travel in the fragment's arguments.
 */
package com.yalantis.contextmenu.lib;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuObject implements Parcelable {

    private String title;
    private int resource;

    public MenuObject() {
    }

    public MenuObject(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(resource);
    }

    public static final Creator<MenuObject> CREATOR = new Creator<MenuObject>() {
        @Override
        public MenuObject createFromParcel(Parcel source) {
            MenuObject menuObject = new MenuObject(source.readString());
            menuObject.setResource(source.readInt());
            return menuObject;
        }

        @Override
        public MenuObject[] newArray(int size) {
            return new MenuObject[size];
        }
    };
}
