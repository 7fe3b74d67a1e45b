/*
 * Mutable record of one type, with a plain getter and setter per field and no checks. All seven
 * fields are Strings that stay null until set.
 */
package vopo.easycarlogbook.items;

public class ItemType {
    private String typeId;
    private String typeUserId;
    /**
     * Order is text: "10" sorts before "9" when compared as Strings, so parse it for numeric
     * order.
     */
    private String typeOrder;
    private String typeName;
    /**
     * Background and text colors are stored as strings, and this class does not check or convert
     * their format.
     */
    private String typeBgColor;
    private String typeTextColor;
    private String typeHidden;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeUserId() {
        return typeUserId;
    }

    public void setTypeUserId(String typeUserId) {
        this.typeUserId = typeUserId;
    }

    public String getTypeOrder() {
        return typeOrder;
    }

    public void setTypeOrder(String typeOrder) {
        this.typeOrder = typeOrder;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeBgColor() {
        return typeBgColor;
    }

    public void setTypeBgColor(String typeBgColor) {
        this.typeBgColor = typeBgColor;
    }

    public String getTypeTextColor() {
        return typeTextColor;
    }

    public void setTypeTextColor(String typeTextColor) {
        this.typeTextColor = typeTextColor;
    }

    public String getTypeHidden() {
        return typeHidden;
    }

    public void setTypeHidden(String typeHidden) {
        this.typeHidden = typeHidden;
    }
}
