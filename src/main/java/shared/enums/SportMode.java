/*
 * Lists sport modes, each carrying a display text that repeats its name with spaces in place of
 * underscores, except PINGUE_PONGUE, which shows as PINGUE-PONGUE. toString returns that text, so
 * string concatenation and logging print the text, while name() and valueOf still use the constant
 * name.
 */
package shared.enums;

public enum SportMode {
    WALKING("WALKING"),
    OUTDOOR_RUN("OUTDOOR RUN"),
    INDOOR_RUNNING("INDOOR RUNNING"),
    MOUNTAINEERING("MOUNTAINEERING"),
    CROSS_COUNTRY_RACE("CROSS COUNTRY RACE"),
    HALF_MARATHON("HALF MARATHON"),
    FULL_MARATHON("FULL MARATHON"),
    JUMP_ROPE("JUMP ROPE"),
    BADMINTON("BADMINTON"),
    BASKETBALL("BASKETBALL"),
    CYCLING("CYCLING"),
    SKATING("SKATING"),
    GYM("GYM"),
    YOGA("YOGA"),
    SNEAKERS("SNEAKERS"),
    PINGUE_PONGUE("PINGUE-PONGUE"),
    SOCCER("SOCCER"),
    SWIMMING("SWIMMING"),
    SEX("SEX"),
    INDOOR_CYCLING("INDOOR CYCLING"),
    INDOOR_WALK("INDOOR WALK"),
    FREE_TRAINING("FREE TRAINING"),
    BASEBALL("BASEBALL"),
    STAIRS("STAIRS"),
    VOLLEYBALL("VOLLEYBALL"),
    ON_FOOT("ON FOOT"),
    CRICKET("CRICKET"),
    SHOPPING("SHOPPING"),
    HULA_HOOP("HULA HOOP"),
    DANCE("DANCE"),
    CARDIO("CARDIO");

    /**
     * Set once by the constructor and only read afterwards.
     */
    private String description;

    SportMode(String description){
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Because of this override, building a constant from printed output needs a match on
     * description; valueOf would reject text such as OUTDOOR RUN.
     */
    @Override
    public String toString() {
        return description;
    }
}
