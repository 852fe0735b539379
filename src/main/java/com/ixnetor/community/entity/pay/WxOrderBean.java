package com.ixnetor.community.entity.pay;

/**
 * WeChat pay data of an order (PayOrderBean.wx); only carried, never read.
 */
public class WxOrderBean {
}
