/*
 * Declares int constants naming array resources, one for each emo_ topic from emo_animal to
 * emo_workplace plus emo_default, for code to pass to Android resource lookups instead of writing
 * literal numbers.
 */
package com.oplus.aimemory.ability.emotionalstr;

public final class R$array {
    /**
     * The values rise by one per constant in alphabetical order of the names, from 2130903058 here
     * to 2130903099 for emo_workplace, so every name maps to a distinct id.
     */
    public static final int emo_animal = 2130903058;

    public static final int emo_car = 2130903059;

    public static final int emo_cartoon = 2130903060;

    public static final int emo_craft = 2130903061;

    public static final int emo_culture_art = 2130903062;

    public static final int emo_cyclopedia = 2130903063;

    /**
     * emo_default sits in alphabetical place between emo_cyclopedia and emo_digital, not first or
     * last, so the one-step sequence stays unbroken.
     */
    public static final int emo_default = 2130903064;

    public static final int emo_digital = 2130903065;

    public static final int emo_dress_up = 2130903066;

    public static final int emo_economics = 2130903067;

    public static final int emo_education = 2130903068;

    public static final int emo_emotion = 2130903069;

    public static final int emo_environment = 2130903070;

    public static final int emo_faith = 2130903071;

    public static final int emo_farming = 2130903072;

    public static final int emo_fashion = 2130903073;

    public static final int emo_films = 2130903074;

    public static final int emo_finance = 2130903075;

    public static final int emo_fine_food = 2130903076;

    public static final int emo_fitness = 2130903077;

    public static final int emo_foreign_languages = 2130903078;

    public static final int emo_funny = 2130903079;

    public static final int emo_games = 2130903080;

    public static final int emo_health = 2130903081;

    public static final int emo_history = 2130903082;

    public static final int emo_laws = 2130903083;

    public static final int emo_medical = 2130903084;

    public static final int emo_military = 2130903085;

    public static final int emo_music = 2130903086;

    public static final int emo_news = 2130903087;

    public static final int emo_outdoors = 2130903088;

    public static final int emo_parent_child = 2130903089;

    public static final int emo_politics = 2130903090;

    public static final int emo_psychology = 2130903091;

    public static final int emo_reading = 2130903092;

    public static final int emo_shopping = 2130903093;

    public static final int emo_sights = 2130903094;

    public static final int emo_sports = 2130903095;

    public static final int emo_star = 2130903096;

    public static final int emo_study = 2130903097;

    public static final int emo_travel = 2130903098;

    public static final int emo_workplace = 2130903099;

    /**
     * Private and empty so the class only holds static constants and cannot be instantiated from
     * outside.
     */
    private R$array() {
    }
}
