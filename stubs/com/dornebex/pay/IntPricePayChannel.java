// Stand-in for the third-party payment SDK behind pay type 4 (no registry serves it): unpaid, as
// OrderPayChannel.
package com.dornebex.pay;

public class IntPricePayChannel extends OrderPayChannel {
}
