// Stand-in for com.stx.xhb.xbanner.transformers.Transformer of XBanner (no registry serves it):
// the page-change effects; Default is the plain slide.
package com.stx.xhb.xbanner.transformers;

public enum Transformer {
    Default
}
