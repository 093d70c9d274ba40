package com.oplus.dmp.sdk.search.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建表达式类，组合 {@link Operator} 和 {@link Operand} 构建合法搜索表达式。<br>
 * 见函数 {@link #buildExpr()} 注释。
 * */
public class ExprBuilder<ExprOperator extends Operator,ExprOperand extends Operand> {
    /**
     * 可修改的Expr
     * */
    public ArrayList<? super Symbol> mExpr = new ArrayList<>();

    /**
     * Starts the expression with one operand.
     */
    public ExprBuilder(ExprOperand operand) {
        addOperand(operand);
    }

    public ExprBuilder() {
    }


    /**
     * 判断 {@link #mExpr} 是否为空
     * */
    public boolean isExprEmpty() {
        return mExpr.isEmpty();
    }

    /**
     * 获取 {@link #mExpr} 的大小
     *
     * @return {@link #mExpr} 的大小
     *
     * @see List#size()
     * */
    public int size() {
        return mExpr.size();
    }

    /**
     * 在 {@link #mExpr} 尾部新增一个操作数。<br>
     * 不安全，有可能导致表达式不合法
     *
     * @param operand 待操作的操作数
     *
     * @return 自身
     * */
    public ExprBuilder<ExprOperator, ExprOperand> addOperand(ExprOperand operand) {
        mExpr.add(operand);
        return this;
    }

    /**
     * 在 {@link #mExpr} 尾部新增一个运算符。<br>
     * 不安全，有可能导致表达式不合法
     *
     * @param operator 待操作的运算符
     *
     * @return 自身
     * */
    public ExprBuilder<ExprOperator, ExprOperand> addOperator(ExprOperator operator) {
        mExpr.add(operator);
        return this;
    }

    /**
     * 在 {@link #mExpr} 尾部新增一个左括号运算符。<br>
     * 不安全，有可能导致表达式不合法
     *
     * @return 自身
     * */
    public ExprBuilder<ExprOperator, ExprOperand> addLeftBracket() {
        mExpr.add(LeftBracket.INSTANCE);
        return this;
    }

    /**
     * 在 {@link #mExpr} 尾部新增一个右括号运算符。<br>
     * 不安全，有可能导致表达式不合法
     *
     * @return 自身
     * */
    public ExprBuilder<ExprOperator, ExprOperand> addRightBracket() {
        mExpr.add(RightBracket.INSTANCE);
        return this;
    }

    /**
     * 用"("和")"包围 {@link #mExpr} 中现有的表达式
     *
     * @return this
     * */
    public ExprBuilder<ExprOperator, ExprOperand> addBrackets(){
        // Appending first and then inserting at index 0 wraps the whole current expression, e.g.
        // "a | b" becomes "( a | b )".
        mExpr.add(RightBracket.INSTANCE);
        mExpr.add(0,LeftBracket.INSTANCE);
        return this;
    }

    /**
     * 在 {@link #mExpr} 尾部添加 {@param expr} 表达式
     *
     * @param expr 添加的表达式
     *
     * @return this
     * */
    public ExprBuilder<ExprOperator, ExprOperand> addExpr(ArrayList<? super Symbol> expr){
        // Symbols are copied one by one, so later changes to expr do not affect mExpr.
        for (Object symbol : expr) {
            mExpr.add((Symbol) symbol);
        }
        return this;
    }

    /**
     * 构建表达式，表达式不合法时抛出 {@link IllegalArgumentException}
     *
     * */
    public ArrayList<? super Symbol> buildExpr() {
        // On success the live list is returned, not a copy.
        if (checkExpr()) {
            return mExpr;
        } else {
            throw new IllegalArgumentException("search expr is not a legal infix expression!,Expr = " + mExpr);
        }
    }

    /**
     * 检查表达式是否满足中缀表达式的特征
     * <br>
     * <br>条件1：括号正确，且：
     * <br>-----1、左括号后面只能可能是操作数或左括号
     * <br>-----2、右括号前面只能可能是操作数或右括号
     * <br>条件2：除括号外，操作数和运算符相隔
     * <br>条件3：最后一个是操作数
     *
     * @return true 符合 false 不符合
     * */
    public boolean checkExpr() {
        List<Symbol> tempExpr = new ArrayList<>();
        int numBracket = 0;
        int size = mExpr.size();
        for (int i = 0; i < size; i++) {
            Object symbol = mExpr.get(i);

            if (symbol instanceof LeftBracket) {
                numBracket++;
                // A "(" in the last position can never be closed or followed by an operand.
                if (i + 1 >= size) {
                    return false;
                }
                Object nextSymbol = mExpr.get(i + 1);
                if (!(nextSymbol instanceof Operand) && !(nextSymbol instanceof LeftBracket)) {
                    return false;
                }
            } else if (symbol instanceof RightBracket) {
                numBracket--;
                // Too many ")" fail here. This also stops a leading ")" before mExpr.get(i - 1)
                // could read index -1.
                if (numBracket < 0) {
                    return false;
                }
                Object lastSymbol = mExpr.get(i - 1);
                if (!(lastSymbol instanceof Operand) && !(lastSymbol instanceof RightBracket)) {
                    return false;
                }
            } else {
                // Brackets are removed. Only operands and operators go on to the alternation
                // check.
                tempExpr.add((Symbol) symbol);
            }

        }

        if (numBracket != 0) {
            return false;
        }

        // Example: "a &" fails here, while "( a ) & b" reduces to "a & b" and passes.
        if (!(tempExpr.get(tempExpr.size() - 1) instanceof Operand)) {
            return false;
        }

        // Must start with an operand and then alternate. For example, "a b" fails because the
        // second symbol is not an operator.
        boolean isTargetTypeOperand = true;
        for (Symbol exprSymbol : tempExpr) {
            if (isTargetTypeOperand) {
                if (!(exprSymbol instanceof Operand)) {
                    return false;
                }
            } else {
                if (!(exprSymbol instanceof Operator)) {
                    return false;
                }
            }
            isTargetTypeOperand = !isTargetTypeOperand;
        }
        return true;
    }
}
