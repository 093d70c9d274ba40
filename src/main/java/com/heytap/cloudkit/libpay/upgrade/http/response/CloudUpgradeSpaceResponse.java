/*
 * Models the JSON reply for a cloud-space upgrade as a tree of plain data holders, filled by Gson
 * and read through getters, with no logic beyond get and set. The root has two branches.
 * multiLangWord is a flat set of text values keyed by snake_case names. spacePackageInfo nests a
 * list of SpacePackageList groups, each holding SpacePackageInfoList entries that join one
 * PackageInfo (with its PackageDescribe titles) to activity, identity-rights, corner-mark and
 * discount data. Gson writes the fields by reflection, so a key missing from the payload leaves
 * its field at the Java default: null for objects, strings and lists, 0 for numbers, false for
 * booleans.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

@Keep
public class CloudUpgradeSpaceResponse {

    /**
     * Null when the reply has no multiLangWord key, so callers must check it before reading any
     * text from it.
     */
    private MultiLangWord multiLangWord;
    /**
     * Entry to the package tree, walked as spacePackageInfo, then spacePackageList, then
     * spacePackageInfoList, then packageInfo. Each level can be null on its own, so code reaching
     * a PackageInfo needs a null check at every step.
     */
    private SpacePackageInfo spacePackageInfo;

    /**
     * Corner badge data for one entry, reached through SpacePackageInfoList.getCornerMarkInfo().
     * showCornerMark is a primitive, so a payload without that key reads as false while
     * cornerMarkName stays null.
     */
    @Keep
    public static class CornerMarkInfo {
        private String cornerMarkName;
        private boolean showCornerMark;

        public String getCornerMarkName() {
            return this.cornerMarkName;
        }

        public boolean isShowCornerMark() {
            return this.showCornerMark;
        }

        public void setCornerMarkName(String cornerMarkName) {
            this.cornerMarkName = cornerMarkName;
        }

        public void setShowCornerMark(boolean showCornerMark) {
            this.showCornerMark = showCornerMark;
        }
    }

    /**
     * Identity-rights data for one entry, reached through
     * SpacePackageInfoList.getIdentityRightsInfo(). It mixes primitive, boxed and BigDecimal
     * fields, so each one behaves differently when its key is absent.
     */
    @Keep
    public static class IdentityRightsInfo {
        /**
         * BigDecimal keeps the decimal digits exactly as sent, so 0.85 stays 0.85 instead of the
         * nearest binary double. Compare values with compareTo, not equals, because equals also
         * checks scale, and 0.85 and 0.850 are not equal under it.
         */
        private BigDecimal discountRatio;
        /**
         * Primitive, so an absent key and an explicit false both read as false and cannot be told
         * apart.
         */
        private boolean hasIdentityRights;
        /**
         * Boxed Long, unlike the primitive flag beside it, so a missing key reads as null rather
         * than 0. Unboxing it into a long without a null check throws NullPointerException.
         */
        private Long identityRightsId;
        private String identityRightsRemark;

        public BigDecimal getDiscountRatio() {
            return this.discountRatio;
        }

        public Long getIdentityRightsId() {
            return this.identityRightsId;
        }

        public String getIdentityRightsRemark() {
            return this.identityRightsRemark;
        }

        /**
         * The accessor adds an is prefix to the field name, but Gson binds by field, not by
         * accessor, so the JSON key stays hasIdentityRights whatever this method is called.
         */
        public boolean isHasIdentityRights() {
            return this.hasIdentityRights;
        }

        public void setDiscountRatio(BigDecimal discountRatio) {
            this.discountRatio = discountRatio;
        }

        public void setHasIdentityRights(boolean hasIdentityRights) {
            this.hasIdentityRights = hasIdentityRights;
        }

        public void setIdentityRightsId(Long identityRightsId) {
            this.identityRightsId = identityRightsId;
        }

        public void setIdentityRightsRemark(String identityRightsRemark) {
            this.identityRightsRemark = identityRightsRemark;
        }
    }

    @Keep
    public static class MultiLangWord {
        @SerializedName("cloudkit_auto_renew_monthly")
        private String cloudkitAutoRenewMonthly;
        @SerializedName("cloudkit_auto_renew_remark_monthly")
        private String cloudkitAutoRenewRemarkMonthly;
        @SerializedName("cloudkit_auto_renew_remark_yearly")
        private String cloudkitAutoRenewRemarkYearly;
        @SerializedName("cloudkit_auto_renew_yearly")
        private String cloudkitAutoRenewYearly;
        @SerializedName("cloudkit_cancel_auto_renew_way")
        private String cloudkitCancelAutoRenewWay;
        /**
         * Keys with numeric suffixes, such as _1 and _2 here and _1 to _4 for the convert rules,
         * are separate entries, not an array. A payload that sent a JSON list under one of these
         * keys would fail to bind to the String field, and Gson would reject the parse.
         */
        @SerializedName("cloudkit_cancel_auto_renew_way_1")
        private String cloudkitCancelAutoRenewWay1;
        @SerializedName("cloudkit_cancel_auto_renew_way_2")
        private String cloudkitCancelAutoRenewWay2;
        @SerializedName("cloudkit_cancel_order")
        private String cloudkitCancelOrder;
        @SerializedName("cloudkit_cancel_remark")
        private String cloudkitCancelRemark;
        /**
         * Stored as text even where the key suggests a count. Gson accepts a JSON number under a
         * String field and keeps its textual form, so a sent 7 becomes "7". Any arithmetic on it
         * needs parsing by the reader.
         */
        @SerializedName("cloudkit_compensation_days")
        private String cloudkitCompensationDays;
        @SerializedName("cloudkit_continue_pay")
        private String cloudkitContinuePay;
        @SerializedName("cloudkit_convert_remark")
        private String cloudkitConvertRemark;
        @SerializedName("cloudkit_convert_rule")
        private String cloudkitConvertRule;
        @SerializedName("cloudkit_convert_rule_1")
        private String cloudkitConvertRule1;
        @SerializedName("cloudkit_convert_rule_2")
        private String cloudkitConvertRule2;
        @SerializedName("cloudkit_convert_rule_3")
        private String cloudkitConvertRule3;
        @SerializedName("cloudkit_convert_rule_4")
        private String cloudkitConvertRule4;
        @SerializedName("cloudkit_convert_rule_example")
        private String cloudkitConvertRuleExample;
        @SerializedName("cloudkit_current_package")
        private String cloudkitCurrentPackage;
        @SerializedName("cloudkit_current_package_price")
        private String cloudkitCurrentPackagePrice;
        @SerializedName("cloudkit_day")
        private String cloudkitDay;
        @SerializedName("cloudkit_few_months")
        private String cloudkitFewMonths;
        @SerializedName("cloudkit_have_discount")
        private String cloudkitHaveDiscount;
        @SerializedName("cloudkit_identity_diamond_member")
        private String cloudkitIdentityDiamondMember;
        @SerializedName("cloudkit_identity_gold_member")
        private String cloudkitIdentityGoldMember;
        @SerializedName("cloudkit_identity_heytap_member")
        private String cloudkitIdentityHeytapMember;
        @SerializedName("cloudkit_package_example_monthly")
        private String cloudkitPackageExampleMonthly;
        @SerializedName("cloudkit_package_example_yearly")
        private String cloudkitPackageExampleYearly;
        @SerializedName("cloudkit_pay_button")
        private String cloudkitPayButton;
        @SerializedName("cloudkit_remain_days")
        private String cloudkitRemainDays;
        @SerializedName("cloudkit_total_remain_days")
        private String cloudkitTotalRemainDays;
        @SerializedName("cloudkit_unpaid_order_tips")
        private String cloudkitUnpaidOrderTips;
        @SerializedName("cloudkit_upgrade_package")
        private String cloudkitUpgradePackage;
        @SerializedName("cloudkit_upgrade_package_effective_days")
        private String cloudkitUpgradePackageEffectiveDays;
        @SerializedName("cloudkit_upgrade_package_price")
        private String cloudkitUpgradePackagePrice;
        @SerializedName("cloudkit_upgrade_space")
        private String cloudkitUpgradeSpace;
        @SerializedName("cloudkit_view_convert_rule")
        private String cloudkitViewConvertRule;

        /**
         * Each getter returns the stored reference unchanged. An absent key gives null, not a
         * fallback or empty string.
         */
        public String getCloudkitAutoRenewMonthly() {
            return this.cloudkitAutoRenewMonthly;
        }

        public String getCloudkitAutoRenewRemarkMonthly() {
            return this.cloudkitAutoRenewRemarkMonthly;
        }

        public String getCloudkitAutoRenewRemarkYearly() {
            return this.cloudkitAutoRenewRemarkYearly;
        }

        public String getCloudkitAutoRenewYearly() {
            return this.cloudkitAutoRenewYearly;
        }

        public String getCloudkitCancelAutoRenewWay() {
            return this.cloudkitCancelAutoRenewWay;
        }

        public String getCloudkitCancelAutoRenewWay1() {
            return this.cloudkitCancelAutoRenewWay1;
        }

        public String getCloudkitCancelAutoRenewWay2() {
            return this.cloudkitCancelAutoRenewWay2;
        }

        public String getCloudkitCancelOrder() {
            return this.cloudkitCancelOrder;
        }

        public String getCloudkitCancelRemark() {
            return this.cloudkitCancelRemark;
        }

        public String getCloudkitCompensationDays() {
            return this.cloudkitCompensationDays;
        }

        public String getCloudkitContinuePay() {
            return this.cloudkitContinuePay;
        }

        public String getCloudkitConvertRemark() {
            return this.cloudkitConvertRemark;
        }

        public String getCloudkitConvertRule() {
            return this.cloudkitConvertRule;
        }

        public String getCloudkitConvertRule1() {
            return this.cloudkitConvertRule1;
        }

        public String getCloudkitConvertRule2() {
            return this.cloudkitConvertRule2;
        }

        public String getCloudkitConvertRule3() {
            return this.cloudkitConvertRule3;
        }

        public String getCloudkitConvertRule4() {
            return this.cloudkitConvertRule4;
        }

        public String getCloudkitConvertRuleExample() {
            return this.cloudkitConvertRuleExample;
        }

        public String getCloudkitCurrentPackage() {
            return this.cloudkitCurrentPackage;
        }

        public String getCloudkitCurrentPackagePrice() {
            return this.cloudkitCurrentPackagePrice;
        }

        public String getCloudkitDay() {
            return this.cloudkitDay;
        }

        public String getCloudkitFewMonths() {
            return this.cloudkitFewMonths;
        }

        public String getCloudkitHaveDiscount() {
            return this.cloudkitHaveDiscount;
        }

        public String getCloudkitIdentityDiamondMember() {
            return this.cloudkitIdentityDiamondMember;
        }

        public String getCloudkitIdentityGoldMember() {
            return this.cloudkitIdentityGoldMember;
        }

        public String getCloudkitIdentityHeytapMember() {
            return this.cloudkitIdentityHeytapMember;
        }

        public String getCloudkitPackageExampleMonthly() {
            return this.cloudkitPackageExampleMonthly;
        }

        public String getCloudkitPackageExampleYearly() {
            return this.cloudkitPackageExampleYearly;
        }

        public String getCloudkitPayButton() {
            return this.cloudkitPayButton;
        }

        public String getCloudkitRemainDays() {
            return this.cloudkitRemainDays;
        }

        public String getCloudkitTotalRemainDays() {
            return this.cloudkitTotalRemainDays;
        }

        public String getCloudkitUnpaidOrderTips() {
            return this.cloudkitUnpaidOrderTips;
        }

        public String getCloudkitUpgradePackage() {
            return this.cloudkitUpgradePackage;
        }

        public String getCloudkitUpgradePackageEffectiveDays() {
            return this.cloudkitUpgradePackageEffectiveDays;
        }

        public String getCloudkitUpgradePackagePrice() {
            return this.cloudkitUpgradePackagePrice;
        }

        public String getCloudkitUpgradeSpace() {
            return this.cloudkitUpgradeSpace;
        }

        public String getCloudkitViewConvertRule() {
            return this.cloudkitViewConvertRule;
        }

        /**
         * Gson fills these fields directly by reflection and does not call the setters. Logic
         * added to a setter would therefore run only for callers, never during parsing.
         */
        public void setCloudkitAutoRenewMonthly(String cloudkitAutoRenewMonthly) {
            this.cloudkitAutoRenewMonthly = cloudkitAutoRenewMonthly;
        }

        public void setCloudkitAutoRenewRemarkMonthly(String cloudkitAutoRenewRemarkMonthly) {
            this.cloudkitAutoRenewRemarkMonthly = cloudkitAutoRenewRemarkMonthly;
        }

        public void setCloudkitAutoRenewRemarkYearly(String cloudkitAutoRenewRemarkYearly) {
            this.cloudkitAutoRenewRemarkYearly = cloudkitAutoRenewRemarkYearly;
        }

        public void setCloudkitAutoRenewYearly(String cloudkitAutoRenewYearly) {
            this.cloudkitAutoRenewYearly = cloudkitAutoRenewYearly;
        }

        public void setCloudkitCancelAutoRenewWay(String cloudkitCancelAutoRenewWay) {
            this.cloudkitCancelAutoRenewWay = cloudkitCancelAutoRenewWay;
        }

        public void setCloudkitCancelAutoRenewWay1(String cloudkitCancelAutoRenewWay1) {
            this.cloudkitCancelAutoRenewWay1 = cloudkitCancelAutoRenewWay1;
        }

        public void setCloudkitCancelAutoRenewWay2(String cloudkitCancelAutoRenewWay2) {
            this.cloudkitCancelAutoRenewWay2 = cloudkitCancelAutoRenewWay2;
        }

        public void setCloudkitCancelOrder(String cloudkitCancelOrder) {
            this.cloudkitCancelOrder = cloudkitCancelOrder;
        }

        public void setCloudkitCancelRemark(String cloudkitCancelRemark) {
            this.cloudkitCancelRemark = cloudkitCancelRemark;
        }

        public void setCloudkitCompensationDays(String cloudkitCompensationDays) {
            this.cloudkitCompensationDays = cloudkitCompensationDays;
        }

        public void setCloudkitContinuePay(String cloudkitContinuePay) {
            this.cloudkitContinuePay = cloudkitContinuePay;
        }

        public void setCloudkitConvertRemark(String cloudkitConvertRemark) {
            this.cloudkitConvertRemark = cloudkitConvertRemark;
        }

        public void setCloudkitConvertRule(String cloudkitConvertRule) {
            this.cloudkitConvertRule = cloudkitConvertRule;
        }

        public void setCloudkitConvertRule1(String cloudkitConvertRule1) {
            this.cloudkitConvertRule1 = cloudkitConvertRule1;
        }

        public void setCloudkitConvertRule2(String cloudkitConvertRule2) {
            this.cloudkitConvertRule2 = cloudkitConvertRule2;
        }

        public void setCloudkitConvertRule3(String cloudkitConvertRule3) {
            this.cloudkitConvertRule3 = cloudkitConvertRule3;
        }

        public void setCloudkitConvertRule4(String cloudkitConvertRule4) {
            this.cloudkitConvertRule4 = cloudkitConvertRule4;
        }

        public void setCloudkitConvertRuleExample(String cloudkitConvertRuleExample) {
            this.cloudkitConvertRuleExample = cloudkitConvertRuleExample;
        }

        public void setCloudkitCurrentPackage(String cloudkitCurrentPackage) {
            this.cloudkitCurrentPackage = cloudkitCurrentPackage;
        }

        public void setCloudkitCurrentPackagePrice(String cloudkitCurrentPackagePrice) {
            this.cloudkitCurrentPackagePrice = cloudkitCurrentPackagePrice;
        }

        public void setCloudkitDay(String cloudkitDay) {
            this.cloudkitDay = cloudkitDay;
        }

        public void setCloudkitFewMonths(String cloudkitFewMonths) {
            this.cloudkitFewMonths = cloudkitFewMonths;
        }

        public void setCloudkitHaveDiscount(String cloudkitHaveDiscount) {
            this.cloudkitHaveDiscount = cloudkitHaveDiscount;
        }

        public void setCloudkitIdentityDiamondMember(String cloudkitIdentityDiamondMember) {
            this.cloudkitIdentityDiamondMember = cloudkitIdentityDiamondMember;
        }

        public void setCloudkitIdentityGoldMember(String cloudkitIdentityGoldMember) {
            this.cloudkitIdentityGoldMember = cloudkitIdentityGoldMember;
        }

        public void setCloudkitIdentityHeytapMember(String cloudkitIdentityHeytapMember) {
            this.cloudkitIdentityHeytapMember = cloudkitIdentityHeytapMember;
        }

        public void setCloudkitPackageExampleMonthly(String cloudkitPackageExampleMonthly) {
            this.cloudkitPackageExampleMonthly = cloudkitPackageExampleMonthly;
        }

        public void setCloudkitPackageExampleYearly(String cloudkitPackageExampleYearly) {
            this.cloudkitPackageExampleYearly = cloudkitPackageExampleYearly;
        }

        public void setCloudkitPayButton(String cloudkitPayButton) {
            this.cloudkitPayButton = cloudkitPayButton;
        }

        public void setCloudkitRemainDays(String cloudkitRemainDays) {
            this.cloudkitRemainDays = cloudkitRemainDays;
        }

        public void setCloudkitTotalRemainDays(String cloudkitTotalRemainDays) {
            this.cloudkitTotalRemainDays = cloudkitTotalRemainDays;
        }

        public void setCloudkitUnpaidOrderTips(String cloudkitUnpaidOrderTips) {
            this.cloudkitUnpaidOrderTips = cloudkitUnpaidOrderTips;
        }

        public void setCloudkitUpgradePackage(String cloudkitUpgradePackage) {
            this.cloudkitUpgradePackage = cloudkitUpgradePackage;
        }

        public void setCloudkitUpgradePackageEffectiveDays(String cloudkitUpgradePackageEffectiveDays) {
            this.cloudkitUpgradePackageEffectiveDays = cloudkitUpgradePackageEffectiveDays;
        }

        public void setCloudkitUpgradePackagePrice(String cloudkitUpgradePackagePrice) {
            this.cloudkitUpgradePackagePrice = cloudkitUpgradePackagePrice;
        }

        public void setCloudkitUpgradeSpace(String cloudkitUpgradeSpace) {
            this.cloudkitUpgradeSpace = cloudkitUpgradeSpace;
        }

        public void setCloudkitViewConvertRule(String cloudkitViewConvertRule) {
            this.cloudkitViewConvertRule = cloudkitViewConvertRule;
        }
    }

    /**
     * Sale activity data for one entry. Every field except remark is a primitive, so a missing key
     * reads as 0 or false. A real 0 cannot be told from an absent one, which leaves hasActivity as
     * the only field here that says whether activity data applies.
     */
    @Keep
    public static class PackageActivityInfo {
        private int activityId;
        /**
         * An int, so a JSON value with a fractional part such as 12.5 makes Gson fail the whole
         * parse rather than round it. Amounts must arrive as whole numbers.
         */
        private int activityPrice;
        private boolean hasActivity;
        /**
         * An int here, while PackageInfo.id is a long. An identifier of 3000000000 would bind
         * there but fail here, so comparing the two needs widening this value to long first.
         */
        private int packageId;
        private String remark;
        private int saleActivity;

        public int getActivityId() {
            return this.activityId;
        }

        public int getActivityPrice() {
            return this.activityPrice;
        }

        public int getPackageId() {
            return this.packageId;
        }

        public String getRemark() {
            return this.remark;
        }

        public int getSaleActivity() {
            return this.saleActivity;
        }

        public boolean isHasActivity() {
            return this.hasActivity;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setActivityPrice(int activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setHasActivity(boolean hasActivity) {
            this.hasActivity = hasActivity;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSaleActivity(int saleActivity) {
            this.saleActivity = saleActivity;
        }
    }

    @Keep
    public static class PackageDescribe {
        /**
         * Keys head_title, pay_title and sub_title must match the payload exactly. Any mismatch
         * leaves the field null rather than raising an error.
         */
        @SerializedName("head_title")
        private String headTitle;
        @SerializedName("pay_title")
        private String payTitle;
        @SerializedName("sub_title")
        private String subTitle;

        public String getHeadTitle() {
            return this.headTitle;
        }

        public String getPayTitle() {
            return this.payTitle;
        }

        public String getSubTitle() {
            return this.subTitle;
        }

        public void setHeadTitle(String headTitle) {
            this.headTitle = headTitle;
        }

        public void setPayTitle(String payTitle) {
            this.payTitle = payTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }
    }

    @Keep
    public static class PackageInfo {
        private String countryCode;
        private String currencyName;
        private String currencySymbol;
        private int duration;
        /**
         * The only long among the numeric fields in this tree. A value outside int range, such as
         * 3000000000, still binds here, though it would fail in the int fields elsewhere.
         */
        private long id;
        /**
         * An int rather than a boolean, so the payload must send a number. A JSON true or false
         * under isLocal makes the int binding fail and aborts the parse.
         */
        private int isLocal;
        private String name;
        /**
         * A nested object that is null when absent. Chained calls such as
         * getPackageDescribe().getHeadTitle() throw NullPointerException in that case.
         */
        private PackageDescribe packageDescribe;
        private int payType;
        /**
         * An int with no unit or scale field beside it. currencyName and currencySymbol travel
         * with it as text, and nothing in this class formats or converts the number.
         */
        private int price;
        /**
         * This quota belongs to the package itself. SpacePackageList has its own quota, and
         * nothing here checks that the two agree.
         */
        private int quota;
        private String remark;
        private int type;
        private int version;

        public String getCountryCode() {
            return this.countryCode;
        }

        public String getCurrencyName() {
            return this.currencyName;
        }

        public String getCurrencySymbol() {
            return this.currencySymbol;
        }

        public int getDuration() {
            return this.duration;
        }

        public long getId() {
            return this.id;
        }

        public int getIsLocal() {
            return this.isLocal;
        }

        public String getName() {
            return this.name;
        }

        public PackageDescribe getPackageDescribe() {
            return this.packageDescribe;
        }

        public int getPayType() {
            return this.payType;
        }

        public int getPrice() {
            return this.price;
        }

        public int getQuota() {
            return this.quota;
        }

        public String getRemark() {
            return this.remark;
        }

        public int getType() {
            return this.type;
        }

        public int getVersion() {
            return this.version;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIsLocal(int isLocal) {
            this.isLocal = isLocal;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageDescribe(PackageDescribe packageDescribe) {
            this.packageDescribe = packageDescribe;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * A wrapper whose one field is the group list. It exists as its own level because the payload
     * nests spacePackageList inside a spacePackageInfo object, and dropping it would break that
     * binding.
     */
    @Keep
    public static class SpacePackageInfo {
        private List<SpacePackageList> spacePackageList;

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through it
         * changes this response. The result is null when the key is absent, not an empty list.
         */
        public List<SpacePackageList> getSpacePackageList() {
            return this.spacePackageList;
        }

        public void setSpacePackageList(List<SpacePackageList> spacePackageList) {
            this.spacePackageList = spacePackageList;
        }
    }

    /**
     * One entry of SpacePackageList's spacePackageInfoList. It joins a PackageInfo to its
     * PackageActivityInfo, IdentityRightsInfo and CornerMarkInfo, plus discount fields that sit
     * directly on the entry.
     */
    @Keep
    public static class SpacePackageInfoList {
        private CornerMarkInfo cornerMarkInfo;
        /**
         * discountAmount and hasDiscount are stored separately and nothing here reconciles them. A
         * payload may set either without the other, and a missing discountAmount reads as 0, like
         * a real zero.
         */
        private int discountAmount;
        private String discountAmountRemark;
        private boolean hasDiscount;
        private IdentityRightsInfo identityRightsInfo;
        /**
         * A primitive flag, false when the key is absent, independent of hasDiscount and of the
         * identity-rights data.
         */
        private boolean otherDiscountForCoupon;
        private PackageActivityInfo packageActivityInfo;
        /**
         * Null if the entry has no packageInfo key. Chained reads such as
         * getPackageInfo().getPrice() would then throw NullPointerException, so check it first.
         */
        private PackageInfo packageInfo;

        public CornerMarkInfo getCornerMarkInfo() {
            return this.cornerMarkInfo;
        }

        public int getDiscountAmount() {
            return this.discountAmount;
        }

        public String getDiscountAmountRemark() {
            return this.discountAmountRemark;
        }

        public IdentityRightsInfo getIdentityRightsInfo() {
            return this.identityRightsInfo;
        }

        public PackageActivityInfo getPackageActivityInfo() {
            return this.packageActivityInfo;
        }

        public PackageInfo getPackageInfo() {
            return this.packageInfo;
        }

        public boolean isHasDiscount() {
            return this.hasDiscount;
        }

        public boolean isOtherDiscountForCoupon() {
            return this.otherDiscountForCoupon;
        }

        public void setCornerMarkInfo(CornerMarkInfo cornerMarkInfo) {
            this.cornerMarkInfo = cornerMarkInfo;
        }

        public void setDiscountAmount(int discountAmount) {
            this.discountAmount = discountAmount;
        }

        public void setDiscountAmountRemark(String discountAmountRemark) {
            this.discountAmountRemark = discountAmountRemark;
        }

        public void setHasDiscount(boolean hasDiscount) {
            this.hasDiscount = hasDiscount;
        }

        public void setIdentityRightsInfo(IdentityRightsInfo identityRightsInfo) {
            this.identityRightsInfo = identityRightsInfo;
        }

        public void setOtherDiscountForCoupon(boolean otherDiscountForCoupon) {
            this.otherDiscountForCoupon = otherDiscountForCoupon;
        }

        public void setPackageActivityInfo(PackageActivityInfo packageActivityInfo) {
            this.packageActivityInfo = packageActivityInfo;
        }

        public void setPackageInfo(PackageInfo packageInfo) {
            this.packageInfo = packageInfo;
        }
    }

    /**
     * One group of entries that share a name and a quota. The group's quota is separate from each
     * entry's PackageInfo quota.
     */
    @Keep
    public static class SpacePackageList {
        private String name;
        private int quota;
        /**
         * Null when the key is absent and empty when the payload sends [], so loops over it need a
         * null check first.
         */
        private List<SpacePackageInfoList> spacePackageInfoList;

        public String getName() {
            return this.name;
        }

        public int getQuota() {
            return this.quota;
        }

        public List<SpacePackageInfoList> getSpacePackageInfoList() {
            return this.spacePackageInfoList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public void setSpacePackageInfoList(List<SpacePackageInfoList> spacePackageInfoList) {
            this.spacePackageInfoList = spacePackageInfoList;
        }
    }

    /**
     * The root getters return the nested objects by reference. Changes made through them are
     * visible to every holder of this response.
     */
    public MultiLangWord getMultiLangWord() {
        return this.multiLangWord;
    }

    public SpacePackageInfo getSpacePackageInfo() {
        return this.spacePackageInfo;
    }

    /**
     * Setters replace a whole branch at once. Passing null here makes later walks of the tree stop
     * at this level.
     */
    public void setMultiLangWord(MultiLangWord multiLangWord) {
        this.multiLangWord = multiLangWord;
    }

    public void setSpacePackageInfo(SpacePackageInfo spacePackageInfo) {
        this.spacePackageInfo = spacePackageInfo;
    }
}
