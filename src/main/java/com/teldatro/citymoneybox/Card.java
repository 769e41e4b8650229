/*
 * Holds one card row for CardAdapter: id, name, thumbnail URL, stickers collected and needed, and
 * whether the name is drawn green.
 */
package com.teldatro.citymoneybox;

public class Card {

    int id;
    String name;
    String thumbUrl;
    int actualStickers;
    int cardNumStickers;
    boolean colorCompleted;

    public Card(int id, String name, String thumbUrl, int actualStickers, int cardNumStickers, boolean colorCompleted) {
        this.id = id;
        this.name = name;
        this.thumbUrl = thumbUrl;
        this.actualStickers = actualStickers;
        this.cardNumStickers = cardNumStickers;
        this.colorCompleted = colorCompleted;
    }

    public int getId() {
        return id;
    }

    public String getName() { return name; }

    public String getThumbUrl() { return thumbUrl; }

    public int getActualStickers() { return actualStickers; }

    public int getCardNumStickers() { return cardNumStickers; }

    /**
     * The green flag is kept apart from the counts, so it can disagree with the completed tag,
     * which CardAdapter derives by comparing the two counts.
     */
    public boolean getColorCompleted() { return colorCompleted; }
}
