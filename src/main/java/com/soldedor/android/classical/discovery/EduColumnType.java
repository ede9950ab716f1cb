/*
 * Enum pairing each extension-list column code with a display label and a numeric id from 1 to 8.
 * Two lookup methods find a constant by its label.
 */
package com.soldedor.android.classical.discovery;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 延展列表里的columnType
 *
 */
public enum EduColumnType {
    BISHUN("BISHUN", "易错笔顺", 1),
    ZILI("ZILI", "字理", 2),
    ZHUYI("ZHUYI", "注意", 3),
    XIAOZHISHI("XIAOZHISHI", "小知识", 4),
    XINGJINZI("XINGJINZI", "相近字", 5),
    YINJINZI("YINJINZI", "相近字", 6),
    CIYIBIANXI("CIYIBIANXI", "辨析", 7),
    DUOYINZIBIANXI("DUOYINZIBIANXI", "辨析", 8);

    private String type;
    private String content;
    private int typeId;

    private EduColumnType(String type, String content, int typeId) {
        this.type = type;
        this.content = content;
        this.typeId = typeId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    //get type by content
    public String getContentByType(String type) {
        // Matches the argument against each label, not the code, in declaration order. So "相近字"
        // yields "XINGJINZI" and never "YINJINZI", and no match yields "".
        for (EduColumnType eduColumnType : EduColumnType.values()) {
            if (eduColumnType.getContent().equals(type)) {
                return eduColumnType.getType();
            }
        }
        return "";
    }

    public int getTypeIdByType(String type) {
        // Same label search, returning the id: "辨析" gives 7 and an unknown label gives 0. Both
        // lookups are instance methods, so they must be called on a constant.
        for (EduColumnType eduColumnType : EduColumnType.values()) {
            if (eduColumnType.getContent().equals(type)) {
                return eduColumnType.getTypeId();
            }
        }
        return 0;
    }
}
