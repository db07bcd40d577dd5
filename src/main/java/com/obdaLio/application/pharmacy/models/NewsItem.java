/*
 * Holds one news entry, set once by the constructor and read through getters; NewsTest expects the
 * title and the text in separate row views.
 */
package com.obdaLio.application.pharmacy.models;

/**
 * One news item of the union: its text and its title.
 */
public class NewsItem {
  private int id;
  private String text;
  private String title;

  public NewsItem(int id, String text, String title) {
    this.id = id;
    this.text = text;
    this.title = title;
  }

  public int getId() {
    return id;
  }

  public String getText() {
    return text;
  }

  public String getTitle() {
    return title;
  }
}
