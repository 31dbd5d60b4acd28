package com.evnorio.model;

/**
 * A row of getUserList. FragUserList only holds these in its list and reads none of their fields.
 */
public class UserListModel {
}
