package com.qualevel.statistic.bean;


/**
 * Carries a type code, a label and an optional payload. The two-argument constructor leaves info
 * null, so callers of getInfo must handle null. All three fields stay mutable through setters.
 */
public class EventCheckMessage {

    private String	label;
    private int		type;
    private Object	info;

    public EventCheckMessage(int type, String label) {
        this.type = type;
        this.label = label;
    }

    public EventCheckMessage(int type, String label, Object info) {
        this.type = type;
        this.label = label;
        this.info = info;
    }

    /**
     * @return the info
     */
    public Object getInfo() {
        return info;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(Object info) {
        this.info = info;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }
}
