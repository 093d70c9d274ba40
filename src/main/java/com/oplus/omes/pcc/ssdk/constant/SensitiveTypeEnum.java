/*
 * Kinds of sensitive data a recognizer can report, from identity and card numbers to contact
 * details and free text, each carrying a Chinese label.
 */
package com.oplus.omes.pcc.ssdk.constant;

public enum SensitiveTypeEnum {
    Address("住址"),               // 住址
    BankCard("银行卡号"),          // 银行卡号
    CreditCard("信用卡号"),        // 信用卡号
    DriverLicense("驾驶证"),        // 驾驶证
    Email("邮箱"),                  // 邮箱
    IdCard("身份证"),               // 身份证
    Name("姓名"),                   // 姓名
    OfficerId("军官证"),             // 军官证
    Phone("手机号码"),               // 手机号码
    Passport("护照"),                // 护照
    Password("密码"),               // 密码
    SocialSecurityCard("社保卡"), // 社保卡
    HongKongIdCard("香港身份证"), // 香港身份证
    AoMenIdCard("澳门身份证"),     // 澳门身份证
    bank_account_number("银行账号"),
    Country("国籍"),
    CommonText("敏感文本"),
    CommonNumber("纯数字");


    /**
     * Declaration order fixes ordinal(), so inserting a constant mid-list shifts the ordinals of
     * every later one.
     */
    private String descp;

    SensitiveTypeEnum(String desc) {
        this.descp = desc;
    }
}
