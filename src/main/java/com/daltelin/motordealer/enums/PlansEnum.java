/*
 * Plans, each with a numeric id, a display name, a color string and an icon drawable; getEnumById
 * maps a numeric id back to its constant.
 */
package com.daltelin.motordealer.enums;

import com.daltelin.motordealer.R;

public enum PlansEnum {
    BASIC(22, "Básico", "#333333", R.drawable.plan_icon_basic_wraped),
    COMPLETE(23, "Completo", "#fbc02d", R.drawable.plan_icon_complete_wraped),
    /**
     * CUSTOM has id 0, so getEnumById(0) returns CUSTOM.
     */
    CUSTOM(0, "Personalizado", "#ac261d", R.drawable.plan_icon_custom_wraped)
    ;

    private final long id;
    private final String name;
    private final String color;
    private final int iconResource;

    PlansEnum(long id, String name, String color, int iconResource) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.iconResource = iconResource;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public int getIconResource() {
        return iconResource;
    }

    /**
     * Every field, numbers included, is wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "PlansEnum{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", iconResource='" + iconResource + '\'' +
                '}';
    }

    /**
     * Scans the constants in declaration order and returns the first with a matching id, so 23
     * gives COMPLETE. An id with no match, such as 99, gives null, which callers must handle.
     */
    public static PlansEnum getEnumById(long id) {
        for (PlansEnum plan : PlansEnum.values()) {
            if (plan.getId() == id) {
                return plan;
            }
        }
        return null;
    }

}
