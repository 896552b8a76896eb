/*
 * Adds no members: it is a BaseParameter under its own type name.
 */
package com.baidu.ai.base.parameter;

public class BankCardParameter extends BaseParameter {
}
