package renterix.com.raworkapp_android.common.receiver;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送服务
 */
public class PushService extends JCommonService {
}
