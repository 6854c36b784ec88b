/*
 * The id and display name shared by list entries. The ID and NAME keys let pickers return the
 * chosen entry through intent extras and let screens keep it in saved state.
 */
package com.lorvivel.dokktor.model;

/**
 * Item representation: an id and a display name. Base of Location, Phone and Place, and the
 * element of the categories, insurances, locations and plans lists.
 */
public class Item {
  /**
   * Intent extra and saved state key of the item id
   */
  public static final String ID = "id";

  /**
   * Intent extra and saved state key of the item name
   */
  public static final String NAME = "name";

  /**
   * The item id
   */
  private String id;

  /**
   * The item name
   */
  private String name;

  /**
   * A null id stands for the "all" row of a picker list.
   */
  public Item(String id, String name) {
    // Neither value is checked, so either may be null.
    this.id = id;
    this.name = name;
  }

  /**
   * @return the id
   */
  public String getId() {
    return id;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }
}
