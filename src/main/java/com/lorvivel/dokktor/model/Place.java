package com.lorvivel.dokktor.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.lorvivel.dokktor.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Place representation
 */
public class Place extends Item implements ClusterItem {
  /**
   * PlaceLocation representation
   */
  public class PlaceLocation {
    /**
     * Parent Location
     */
    private Location parent;

    /**
     * Country Name
     */
    private String country;

    /**
     * City Name
     */
    private String city;

    /**
     * Address
     */
    private String address;

    /**
     * Address Metatag
     */
    private String addressMetatag;

    /**
     * Zip code
     */
    private String zipCode;

    /**
     * Geographic information about this place location
     */
    private Geometry geometry;

    /**
     * @return the parent location
     */
    public Location getParent() {
      return parent;
    }

    /**
     * @return the country
     */
    public String getCountry() {
      return country;
    }

    /**
     * @return the city
     */
    public String getCity() {
      return city;
    }

    /**
     * @return the zip code
     */
    public String getZipCode() {
      return zipCode;
    }

    /**
     * @return the address
     */
    public String getAddress() {
      // The metatag is appended in parentheses only when it is non-empty, e.g. address "Main 1"
      // and metatag "rear" give "Main 1 (rear)". Otherwise the bare address is returned, which may
      // be null.
      if (!TextUtils.isEmpty(addressMetatag)) {
        return String.format("%s (%s)", address, addressMetatag);
      }
      return address;
    }

    /**
     * @return the address metatag
     */
    public String getAddressMetatag() {
      return addressMetatag;
    }

    /**
     * @return the latitude
     */
    public double getLatitude() {
      // Needs geometry set. getPosition reads the coordinates through here.
      return geometry.getLatitude();
    }

    /**
     * @return the longitude
     */
    public double getLongitude() {
      return geometry.getLongitude();
    }
  }

  /**
   * The place type
   */
  public enum Type implements Serializable {
    /**
     * Each type pairs a label string resource with a drawable resource.
     */
    CLINIC(R.string.clinic, R.drawable.clinic),
    HOSPITAL(R.string.hospital, R.drawable.hospital),
    LABORATORY(R.string.laboratory, R.drawable.laboratory);

    private int textId;
    private int photoId;

    Type(int textId, int photoId) {
      this.textId = textId;
      this.photoId = photoId;
    }

    public int getPhotoId() {
      return photoId;
    }

    public int getTextId() {
      return textId;
    }
  }

  /**
   * The place email
   */
  private String email;

  /**
   * The place phone and fax numbers
   */
  private ArrayList<Phone> phones;

  /**
   * The place description
   */
  private String description;

  /**
   * The place photos
   */
  private ArrayList<Photo> photos;

  /**
   * The external Ids
   */
  private ArrayList<ExternalId> externalIds;

  /**
   * The place location
   */
  private PlaceLocation location;

  /**
   * The place type
   */
  private Type type;

  public Place(String id, String name) {
    super(id, name);
  }

  /**
   * @return the email
   */
  public String getEmail() {
    return email;
  }

  /**
   * @return the phones
   */
  public ArrayList<Phone> getPhones() {
    return phones;
  }

  /**
   * @return the location
   */
  public PlaceLocation getLocation() {
    return location;
  }

  /**
   * @return the type
   */
  public Type getType() {
    return type;
  }

  /**
   * Map clustering position, built fresh from the location geometry on every call. Both location
   * and its geometry must be set.
   */
  @Override
  public LatLng getPosition() {
    return new LatLng(getLocation().getLatitude(), getLocation().getLongitude());
  }

  /**
   * @return the description
   */
  public String getDescription() {
    return description;
  }

  /**
   * @return the external IDs
   */
  public ArrayList<ExternalId> getExternalIds() {
    return externalIds;
  }

  /**
   * @return the photos
   */
  public ArrayList<Photo> getPhotos() {
    return photos;
  }

  /**
   * @return the thumbnail
   */
  public String getThumbnail(Context context) {
    // The first photo is the thumbnail source, with "_256" appended to its full URL. An empty
    // photo list gives null.
    return photos.size() > 0 ? photos.get(0).getUrl(context) + "_256" : null;
  }
}
