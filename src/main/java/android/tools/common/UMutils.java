/*
 * Builds and opens a social share panel through the Umeng SDK. Each public send method fetches the
 * social service into mController, sets the shared text, image and target URL, and calls private
 * helpers that add a typed content object and an SSO or platform handler for each platform. It
 * then opens the panel and returns the service. The helpers read mController, so a send method
 * must have set it first. sendImageInfo adds mail, Douban and SMS content on top of the Weibo,
 * WeChat and QQ content that both send methods add.
 */
package android.tools.common;

import android.app.Activity;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.DoubanShareContent;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 分享工具类
 * 
 */
public class UMutils
{

	/**
	 * Reassigned at the start of each send call and read by every helper, so a send method must
	 * set it before addsignweibo, which is public, is called on its own.
	 */
	private UMSocialService mController;

	/**
	 *  发布图片分享
	 * @param activity
	 * @param friendswords
	 * @param imgResId
	 */
	public UMSocialService sendMsgFileInfo(Activity activity, String friendswords, int imgResId, String url)
	{
		// Looks up the service by its descriptor string, and both send methods pass the same
		// descriptor.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		mController.getConfig().closeToast(); //不显示授权成功
		// 设置分享内容
		mController.setShareContent(friendswords);
		// imgResId is a drawable resource id, so the image comes from the app's resources.
		UMImage image = new UMImage(activity, imgResId);
		// 设置分享图片
		mController.setShareMedia(image);
		// The same url is set twice, once with no platform and once for RENREN.
		mController.setAppWebSite(url);
		// 设置人人网的点击跳转
		mController.setAppWebSite(SHARE_MEDIA.RENREN, url);
		// 添加各个平台的分享
		addsignweibo(activity, friendswords, image, url);
		// Each helper builds its own content object from the same text, image and url, so one call
		// feeds every listed platform.
		addWXPlatform(activity, friendswords, image, url);
		addQQPlatform(activity, friendswords, image, url);
		// 默认分享工具
		mController.openShare(activity, false);
		// Returned after openShare so the caller holds the configured service.
		return mController;
	}
	/**
	 *  发布图片分享 
	 * @param activity
	 * @param friendswords
	 *            朋友圈的话
	 * @param imgUrl
	 *            图片url
	 */
	public UMSocialService sendImageInfo(Activity activity,
			String friendswords, String imgUrl,String url)
	{
		// Same setup as sendMsgFileInfo, except that the image below is built from a URL string
		// rather than a drawable id.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		mController.getConfig().closeToast(); //不显示授权成功
		// 设置分享内容
		mController.setShareContent(friendswords);
		mController.setAppWebSite(url);
		mController.setAppWebSite(SHARE_MEDIA.RENREN, url);
		// 设置分享图片
		UMImage image = new UMImage(activity, imgUrl);
		mController.setShareMedia(image);
		// 添加各个平台的分享
		addsignweibo(activity, friendswords, image, url);
		addWXPlatform(activity, friendswords, image, url);
		addQQPlatform(activity, friendswords, image, url);
		// Only this method adds mail, Douban and SMS content, while sendMsgFileInfo stops after
		// QQ.
		mailsend(activity, friendswords, image, url);
		doubansendsahre(activity, friendswords, image, url);
		smssendsahre(activity, friendswords, image, url) ;
		// 默认分享工具
		mController.openShare(activity, false);
		return mController;
	}
	/**
	 * 短信分享
	 */
	private void smssendsahre(Activity activity, String friendswords,
			UMImage image, String url) {
		// The image goes in through the constructor and again through setShareImage.
		SmsShareContent sms = new SmsShareContent(image);
		sms.setShareContent(friendswords);
		sms.setShareImage(image);
		mController.setShareMedia(sms);
	}
	/**
	 * 豆瓣分享
	 */
	private void doubansendsahre(Activity activity, String friendswords,
			UMImage image, String url) {
		// Carries the text, a fixed title, and the url as both target and app site, with no image
		// attached.
		DoubanShareContent doubanShareContent=new DoubanShareContent();
		doubanShareContent.setTitle("豆瓣分享");
		doubanShareContent.setShareContent(friendswords);
		doubanShareContent.setTargetUrl(url);
		doubanShareContent.setAppWebSite(url);
		mController.setShareMedia(doubanShareContent);
	}
	
	/**
	 * 邮箱分享 
	 * @param friendswords
	 * @param image
	 */
	private void mailsend(Activity activity, String friendswords,
			UMImage image, String url) {
		// The image is set through the constructor and the title is fixed, and no url is attached
		// to this content.
		MailShareContent mail = new MailShareContent(image);
		mail.setTitle("邮件分享");
		mail.setShareContent(friendswords);
		mController.setShareMedia(mail);
	}

	/**
	 * 设置新浪微博的配置
	 * 
	 * @param activity
	 * @param friendswords
	 * @param image
	 */
	public void addsignweibo(Activity activity, String friendswords,
			 UMImage image, String url)
	{
		// 设置新浪微博分享
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// The Sina SSO handler is set on the shared config before this content, which carries only
		// text and target url.
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(friendswords);
		sinaContent.setTargetUrl(url);
		mController.setShareMedia(sinaContent);
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 * @param activity
	 */
	private void addWXPlatform(Activity activity, String friendswords,
			UMImage image, String url)
	{
		// 设置微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(friendswords);
		// The share text doubles as the title here, for the Moments content below, and on
		// wxHandler.
		weixinContent.setTitle(friendswords);
		weixinContent.setTargetUrl(url);
		weixinContent.setShareImage(image);
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(friendswords);
		circleMedia.setTitle(friendswords);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(image);
		mController.setShareMedia(circleMedia);

		// 添加微信平台
		String appID = "YOUR_WEIXIN_APP_ID";
		// Two handlers share one app id. The circle one is switched to Moments with
		// setToCircle(true), and each handler is added to the SDK only after its settings are
		// applied.
		UMWXHandler wxHandler = new UMWXHandler(activity, appID);
		UMWXHandler wxcircleHandler = new UMWXHandler(activity, appID);
		wxcircleHandler.setToCircle(true);
		wxcircleHandler.addToSocialSDK();
		wxHandler.setTitle(friendswords);
		wxHandler.addToSocialSDK();
	}

	/**
	 * @功能描述 : 添加QQ平台分享
	 * @param activity
	 */
	private void addQQPlatform(Activity activity, String friendswords,
			UMImage image, String url)
	{
		// QQZONE
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(friendswords);
		qzone.setTargetUrl(url);
		qzone.setShareImage(image);
		mController.setShareMedia(qzone);

		// QQ好友
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(friendswords);
		qqShareContent.setShareImage(image);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);
		// The QQ and QZone handlers take the same app id and key, and QZone's handler is added to
		// the SDK first.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

		QZoneSsoHandler zoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		zoneSsoHandler.addToSocialSDK();
		qqSsoHandler.addToSocialSDK();
	}

}
