package com.ixnetor.community.mvp.recharge;

/**
 * The goods of a PayOrder; only carried by it.
 */
public class OrderDetail {
}
