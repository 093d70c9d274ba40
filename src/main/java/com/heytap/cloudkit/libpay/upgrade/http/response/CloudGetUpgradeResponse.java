/*
 * Describes an upgrade offer as a flat set of fields plus two nested holders: a list of DocButton
 * entries and one HalfScreen that holds package and price figures. Each getter returns exactly
 * what its setter stored. That includes the same list object passed to setDocButtons, so a change
 * made to that list through either reference shows through both. No value is checked, so null
 * lists, null nested objects and zero numbers pass through as given.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;


import java.util.List;

/**
 * @description 升级类响应
 */
public class CloudGetUpgradeResponse {
    /**
     * 推荐升级
     */
    public static final int TYPE_RECOMMEND_UPGRADE = 2;
    /**
     * 优惠升级
     */
    public static final int TYPE_DISCOUNT_UPGRADE = 3;
    /**
     * 免费升级
     */
    public static final int TYPE_FREE_UPGRADE = 4;

    private String doc;
    /**
     * docButtons stays null until setDocButtons is called. The setter keeps the caller's own list
     * rather than a copy, and getDocButtons hands back that same list.
     */
    private List<DocButton> docButtons;
    private int docPicture;
    /**
     * endTime is a long, unlike the string times in CloudGetFreeSpaceResponse. No unit is fixed
     * here, and an unset endTime reads as 0.
     */
    private long endTime;
    private int groupCategory;
    private String groupId;
    /**
     * halfScreen is null until set, and nothing here creates a default HalfScreen. Callers must
     * check for null before reading its fields.
     */
    private HalfScreen halfScreen;
    private int halfScreenType;
    /**
     * hit defaults to false, so an instance whose hit was never set looks the same as one set to
     * false.
     */
    private boolean hit;

    public String getDoc() {
        return doc;
    }

    public List<DocButton> getDocButtons() {
        return docButtons;
    }

    public int getDocPicture() {
        return docPicture;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getGroupCategory() {
        return groupCategory;
    }

    public String getGroupId() {
        return groupId;
    }

    public HalfScreen getHalfScreen() {
        return halfScreen;
    }

    public int getHalfScreenType() {
        return halfScreenType;
    }

    public boolean isHit() {
        return hit;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setDocButtons(
            List<DocButton> docButtons) {
        this.docButtons = docButtons;
    }

    public void setDocPicture(int docPicture) {
        this.docPicture = docPicture;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setGroupCategory(int groupCategory) {
        this.groupCategory = groupCategory;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHalfScreen(HalfScreen halfScreen) {
        this.halfScreen = halfScreen;
    }

    public void setHalfScreenType(int halfScreenType) {
        this.halfScreenType = halfScreenType;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }

    /**
     * Holds the figures of one package offer. activityId and packageId are longs, while
     * activityPrice, discount, duration and quota are ints, and all of them read 0 until set.
     */
    public static class HalfScreen {

        private long activityId;
        private int activityPrice;
        private String button;
        private String cornerMark;
        /**
         * discount is stored on its own. Nothing here derives it from activityPrice or checks that
         * the two agree.
         */
        private int discount;
        private int duration;
        private String giftCode;
        private long packageId;
        private String packageTip;
        /**
         * packageType is kept as text, and nothing here maps it to a number or to the outer
         * class's type constants.
         */
        private String packageType;
        private int quota;
        private String templateTip;

        public long getActivityId() {
            return activityId;
        }

        public int getActivityPrice() {
            return activityPrice;
        }

        public String getButton() {
            return button;
        }

        public String getCornerMark() {
            return cornerMark;
        }

        public int getDiscount() {
            return discount;
        }

        public int getDuration() {
            return duration;
        }

        public String getGiftCode() {
            return giftCode;
        }

        public long getPackageId() {
            return packageId;
        }

        public String getPackageTip() {
            return packageTip;
        }

        public String getPackageType() {
            return packageType;
        }

        public int getQuota() {
            return quota;
        }

        public String getTemplateTip() {
            return templateTip;
        }

        public void setActivityId(long activityId) {
            this.activityId = activityId;
        }

        public void setActivityPrice(int activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public void setCornerMark(String cornerMark) {
            this.cornerMark = cornerMark;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public void setPackageId(long packageId) {
            this.packageId = packageId;
        }

        public void setPackageTip(String packageTip) {
            this.packageTip = packageTip;
        }

        public void setPackageType(String packageType) {
            this.packageType = packageType;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public void setTemplateTip(String templateTip) {
            this.templateTip = templateTip;
        }
    }

    /**
     * Each DocButton is one entry in the outer docButtons list. index is stored as given, so an
     * entry's position in the list and its index can differ, and nothing here sorts by index.
     */
    public static class DocButton {

        private String desc;
        private int index;
        /**
         * The button's type is a free int with no range check. It reads 0 until set.
         */
        private int type;

        public String getDesc() {
            return desc;
        }

        public int getIndex() {
            return index;
        }

        public int getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
