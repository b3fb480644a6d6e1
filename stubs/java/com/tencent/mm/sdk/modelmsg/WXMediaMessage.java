// Stand-in for the old WeChat SDK's WXMediaMessage: the shared content and its thumbnail.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public byte[] thumbData;
    public IMediaObject mediaObject;
}
