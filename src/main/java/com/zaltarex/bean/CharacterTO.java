package com.zaltarex.bean;

/**
 * 字符串组成
 */

public class CharacterTO {
    /**
     * 是汉字
     */
    public boolean isChines = false;
    /**
     * 是数字
     */
    public boolean isDigit = false;
    /**
     * 是字母
     */
    public boolean isLetters = false;
    /**
     * 中文字符个数
     */
    public Integer Chinese = 0;
    /**
     * 数字个数
     */
    public Integer Digit = 0;
    /**
     * 字母个数
     */
    public Integer Letter = 0;
    /**
     * 其它个数
     */
    public Integer Others = 0;
}
