package com.cyvirix.kubang.model;

/**
 * 用户模型（调用处只声明字段，未用到成员）
 */
public class UserModel {
}
