/*
 * Prospect filter kinds, each with a display description and a color string. Unlike LeadType it
 * has no Gson names and adds ALL, which the download dialog sends when no kind was passed.
 */
package com.daltelin.motordealer.enums;

public enum ProspectTypeEnum {
    ALL("Todos", "#4a90e2"),
    WHATSAPP("Whatsapp", "#81de53"),
    CALL("Ver teléfono", "#7557f3"),
    LEAD_FORM("Quiero que me contacten", "#f3691d"),
    FACEBOOK("Facebook", "#3fd2ff");


    private final String description;
    private final String color;

    ProspectTypeEnum(String description, String color) {
        this.description = description;
        this.color = color;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "ProspectTypeEnum{" +
                "description='" + description + '\'' +
                ", color='" + color + '\'' +
                '}';
    }
}
