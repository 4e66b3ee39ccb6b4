// Stand-in for the third-party payment SDK behind pay type 2 (no registry serves it): unpaid, as
// OrderPayChannel.
package com.dornebex.pay;

public class UidPayChannel extends OrderPayChannel {
}
