/*
 * Declares an empty class with no fields or methods; instances carry only their type.
 */
package com.zaltarex.bean.EventBus;

public class AddHouseTO {
}
