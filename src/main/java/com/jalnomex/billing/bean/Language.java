/*
 * Fixed set of locale values, each pairing a lowercase language-region code such as zh-cn with a
 * Chinese display name. getCode supplies the string that JFBillingClient passes to
 * ShareDataUtils.putCpLanguage, and fromCode maps such a string back to its constant.
 */
package com.jalnomex.billing.bean;

/**
 * 语言枚举类，用于支持多语言配置
 * 包含全球主要语言的代码和显示名称
 */
public enum Language {

    // 中文（区分简繁）
    ZH_CN("zh-cn", "简体中文（中国）"),
    ZH_TW("zh-tw", "繁体中文（台湾）"),
    ZH_HK("zh-hk", "繁体中文（香港）"),

    // 亚洲主要语言
    KO_KR("ko-kr", "韩语（韩国）"),
    JA_JP("ja-jp", "日语（日本）"),
    TH_TH("th-th", "泰语（泰国）"),
    VI_VN("vi-vn", "越南语（越南）"),
    HI_IN("hi-in", "北印度语（印度）"),
    BN_BD("bn-bd", "孟加拉语（孟加拉国）"),
    UR_PK("ur-pk", "乌尔都语（巴基斯坦）"),

    // 欧洲主要语言
    EN_US("en-us", "英语（美国）"),
    EN_GB("en-gb", "英语（英国）"),
    FR_FR("fr-fr", "法语（法国）"),
    DE_DE("de-de", "德语（德国）"),
    ES_ES("es-es", "西班牙语（西班牙）"),
    IT_IT("it-it", "意大利语（意大利）"),
    NL_NL("nl-nl", "荷兰语（荷兰）"),
    RU_RU("ru-ru", "俄语（俄罗斯）"),
    PL_PL("pl-pl", "波兰语（波兰）"),
    PT_PT("pt-pt", "葡萄牙语（葡萄牙）"),
    PT_BR("pt-br", "葡萄牙语（巴西）"),

    // 美洲主要语言
    ES_MX("es-mx", "西班牙语（墨西哥）"),
    ES_AR("es-ar", "西班牙语（阿根廷）"),
    ES_CO("es-co", "西班牙语（哥伦比亚）"),
    EN_CA("en-ca", "英语（加拿大）"),
    ES_US("es-us", "西班牙语（美国，通常与en-us并用）"),

    // 中东与非洲
    AR_EG("ar-eg", "阿拉伯语（埃及）"),
    AR_SA("ar-sa", "阿拉伯语（沙特阿拉伯）"),
    SW_KE("sw-ke", "斯瓦希里语（肯尼亚）"),
    FR_DZ("fr-dz", "法语（阿尔及利亚，作为官方语言之一）"),

    // 其他主要语言
    EN_AU("en-au", "英语（澳大利亚）"),
    EN_NZ("en-nz", "英语（新西兰）"),
    HE_IL("he-il", "希伯来语（以色列）"),
    TR_TR("tr-tr", "土耳其语（土耳其）"),
    AR_IQ("ar-iq", "阿拉伯语（伊拉克）"),
    FA_IR("fa-ir", "波斯语（伊朗）"),

    // 北欧国家语言
    DA_DK("da-dk", "丹麦语（丹麦）"),
    NO_NO("no-no", "挪威语（挪威）"),
    SV_SE("sv-se", "瑞典语（瑞典）"),
    FI_FI("fi-fi", "芬兰语（芬兰）"),

    // 东欧国家语言
    EL_GR("el-gr", "希腊语（希腊）"),
    HU_HU("hu-hu", "匈牙利语（匈牙利）"),
    CS_CZ("cs-cz", "捷克语（捷克共和国）"),
    SK_SK("sk-sk", "斯洛伐克语（斯洛伐克）"),
    SL_SI("sl-si", "斯洛文尼亚语（斯洛文尼亚）"),
    RO_RO("ro-ro", "罗马尼亚语（罗马尼亚）"),
    BG_BG("bg-bg", "保加利亚语（保加利亚）");

    /**
     * code is the lookup key for fromCode; every constant uses a distinct lowercase hyphenated
     * value, so at most one constant can match.
     */
    private final String code;
    private final String name;

    /**
     * 构造函数
     *
     * @param code 语言代码
     * @param name 语言名称（中文显示）
     */
    Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * 获取语言代码
     *
     * @return 语言代码（如zh-cn、en-us）
     */
    public String getCode() {
        return code;
    }

    /**
     * 获取语言名称
     *
     * @return 语言显示名称（如简体中文（中国））
     */
    public String getName() {
        return name;
    }

    /**
     * 根据语言代码查找枚举实例
     *
     * @param code 语言代码字符串
     * @return 对应的Language枚举实例
     * @throws IllegalArgumentException 当代码不存在时抛出
     */
    public static Language fromCode(String code) {
        // Linear scan with case-sensitive equals: "zh-cn" returns ZH_CN, but "ZH-CN" or "zh_cn"
        // throws; a null code matches nothing and also ends in IllegalArgumentException rather
        // than NullPointerException.
        for (Language lang : Language.values()) {
            if (lang.getCode().equals(code)) {
                return lang;
            }
        }
        throw new IllegalArgumentException("Unknown language code: " + code);
    }
}
