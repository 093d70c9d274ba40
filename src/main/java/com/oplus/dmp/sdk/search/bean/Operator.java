/*
 * Declares three singleton operators, OR, AND and ANDSHOULD, each a final class with a private
 * constructor. Their toString gives the symbol |, & or &?. The bracket classes implement this
 * interface too.
 */
package com.oplus.dmp.sdk.search.bean;

/**
 * 表达式运算符，用于 {@link ExprBuilder} 中，与 {@link Operand} 构建表达式
 * 含以下子类：
 * <br>-----1、OR，逻辑或运算符 "|"
 * <br>-----2、AND，逻辑且运算符 "&amp;"
 * <br>-----3、ANDSHOULD，运算符 "&amp;?"
 * */
public interface Operator extends Symbol {
    /**
     * Each operator has exactly one instance, so it can be matched by identity or with instanceof.
     */
    final class OR implements Operator {
        public static final OR INSTANCE = new OR();

        private OR() {
        }

        @Override
        public String toString() {
            return "|";
        }
    }

    final class AND implements Operator {
        public static final AND INSTANCE = new AND();

        private AND() {
        }

        @Override
        public String toString() {
            return "&";
        }
    }

    final class ANDSHOULD implements Operator {
        public static final ANDSHOULD INSTANCE = new ANDSHOULD();

        private ANDSHOULD() {
        }

        @Override
        public String toString() {
            return "&?";
        }
    }
}
