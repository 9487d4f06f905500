/*
 * Converts one AdData into display and resource descriptions along two paths. toModiAd fills a new
 * ModiAD: its backup display and backup registry are chosen by layoutType, and its primary display
 * and registry by clickType. buildAll instead builds one display group per display class and
 * publishes each through that class's static setInstance. Both paths share the helpers at the top,
 * which write string-keyed attributes into an item's extras and then register it on a parent group
 * or registry under a name.
 */
package com.lanvavex.modiad.tool;

import com.lanvavex.modiad.data.ModiAD;
import com.lanvavex.modiad.data.display.VideoDisplay;
import com.lanvavex.modiad.data.display.WebBannerDisplay;
import com.lanvavex.modiad.data.display.BigImageDisplay;
import com.lanvavex.modiad.data.display.DisplayGroup;
import com.lanvavex.modiad.data.display.WebDisplay;
import com.lanvavex.modiad.data.display.DisplayLayout;
import com.lanvavex.modiad.data.display.DisplayItem;
import com.lanvavex.modiad.data.display.ImageTextDisplay;
import com.lanvavex.modiad.data.display.ImageBannerDisplay;
import com.lanvavex.modiad.data.resource.LayoutTypes;
import com.lanvavex.modiad.data.resource.ImageBannerResourceType;
import com.lanvavex.modiad.data.resource.ResourceRegistry;
import com.lanvavex.modiad.data.resource.BigImageResourceType;
import com.lanvavex.modiad.data.resource.ResourceInfo;

import java.util.Objects;

//广告值对象转Modi值对象
public class AdItemParser {

    //给等比控件设置属性（图）
    public static void addScaledItem(DisplayGroup parentGroup, DisplayItem child, int padding, int location, int scaleType, String name) {
        // Fills the item's extras with the three image attributes before attaching it, so the
        // group never holds a half-configured child; every scaled image child in this class goes
        // through here.
        child.extras.putInt("Padding", padding);
        child.extras.putInt("Location", location);
        child.extras.putInt("ScaleType", scaleType);
        parentGroup.putChild(name, child);
    }

    //给等比控件设置属性（文字）
    public static void addTextItem(DisplayGroup parentGroup, DisplayItem child, String backColor, String color, int textSize, String name) {
        // Text children keep both colours as strings and the size as an int; the keys are written
        // exactly as shown, TextSaize included, so anything reading these extras must use the same
        // spelling.
        child.extras.putString("BackColor", backColor);
        child.extras.putString("ForeColor", color);
        child.extras.putInt("TextSaize", textSize);
        parentGroup.putChild(name, child);
    }

    //给根控件添加(背景色， 底部的透明度)
    public static void addBackground(DisplayGroup group, AdData adData) {
        // Only two space values set anything: banner space takes the range-screen colour and
        // alpha, and fullscreen space takes the full-screen pair; any other adSpace leaves
        // BackColor and Alpha unset on the group.
        if (adData.adSpace == ModiAD.BANNER_SPACE) {
            group.extras.putString("BackColor", adData.rangeScreenBackColor);
            group.extras.putInt("Alpha", adData.rangeScreenAlpha);
        } else if (adData.adSpace == ModiAD.FULLSCREEN_SPACE) {
            group.extras.putString("BackColor", adData.fullScreenBackColor);
            group.extras.putInt("Alpha", adData.fullScreenAlpha);
        }
    }


    //填入URL资源
    public static void putUrlResource(ResourceRegistry res, ResourceInfo item, String url, String name) {
        // targetUrl keeps the full URL, while fileName holds only the file name derived from it by
        // FileNameUtil.
        item.targetUrl = url;
        item.fileName = FileNameUtil.toFileName(url);
        res.putResource(name, item);
    }
    
    //填入所有的资源  （文本1,2  网页目标 码， 图片banner用的图， 左图，做图，两个文本， 大图, 视频）
    private static void addResources(ResourceRegistry res, AdData adData) {
        // Selects the backup resources by layoutType: 1 banner image, 3 the two texts only, 5 big
        // image, 6 video file, 7 web page; any other value adds nothing. Case 2 has no break, so
        // layoutType 2 registers four entries: the left logo, TEXT_FIRST, TEXT_SECOND and then the
        // Web entry from case 4.
        switch (adData.layoutType) {
            case 1:
                putUrlResource(res, new ResourceInfo(), adData.bannerImageUrl, ImageBannerResourceType.IMAGE_BANNER_TYPE);
                break;
            case 2: {
                putUrlResource(res, new ResourceInfo(), adData.adLogoUrl, LayoutTypes.IMAGE_LEFT);
                ResourceInfo first = new ResourceInfo();
                // Text entries carry no URL, so they skip putUrlResource and leave targetUrl and
                // fileName unset.
                first.text = adData.adWords;
                res.putResource(LayoutTypes.TEXT_FIRST, first);
                ResourceInfo second = new ResourceInfo();
                second.text = adData.adWords2;
                res.putResource(LayoutTypes.TEXT_SECOND, second);
            }
            // 继续执行下面的 Web 分支
            case 4: {
                ResourceInfo web = new ResourceInfo();
                web.webUrl = adData.webUrl;
                res.putResource("Web", web);
                break;
            }
            case 3: {
                ResourceInfo first = new ResourceInfo();
                first.text = adData.adWords;
                res.putResource(LayoutTypes.TEXT_FIRST, first);
                ResourceInfo second = new ResourceInfo();
                second.text = adData.adWords2;
                res.putResource(LayoutTypes.TEXT_SECOND, second);
                break;
            }
            case 5:
                putUrlResource(res, new ResourceInfo(), adData.bigImageUrl, BigImageResourceType.BIG_IMAGE_TYPE);
                break;
            // Registers the same Web entry as case 4, but reached directly, without the logo and
            // text entries that case 2 adds first.
            case 7: {
                ResourceInfo web = new ResourceInfo();
                web.webUrl = adData.webUrl;
                res.putResource("Web", web);
                break;
            }
            case 6:  // 视频可加载的资源只有一个Url(视频文件地址)
                putUrlResource(res, new ResourceInfo(), adData.videoUrl, "Video");
                break;
        }
    }

    //构造图片 Banner对象
    private static void buildImageBanner(AdData adData) {
        ImageBannerDisplay group = new ImageBannerDisplay();
        addBackground(group, adData);

        DisplayItem imgNode = new DisplayItem();
        addScaledItem(group, imgNode, adData.imageStyle.bannerImagePadding, adData.imageStyle.bannerImageLocation
                , adData.imageStyle.bannerImageScaleType, ImageBannerDisplay.IMAGEBANNER_TYPE);
        // imgNode is attached here a second time, under the same key addScaledItem already used
        // for it.
        group.putChild(ImageBannerDisplay.IMAGEBANNER_TYPE, imgNode);

        // The finished group is not returned; it is handed to ImageBannerDisplay's static
        // setInstance, which is how callers of buildAll reach it.
        ImageBannerDisplay.setInstance(group);
    }


    /**
     * Builds four children from imageStyle: the left and right images through addScaledItem and
     * the two text lines through addTextItem, each then attached again under the key it already
     * received.
     */
    private static void buildImageText(AdData adData) {
        ImageTextDisplay group = new ImageTextDisplay();
        addBackground(group, adData);
        DisplayItem image = new DisplayItem();
        addScaledItem(group, image, adData.imageStyle.imageLeftPadding, adData.imageStyle.imageLeftLocation
                , adData.imageStyle.imageLeftScaleType, ImageTextDisplay.IMAGE_LEFT);
        group.putChild(ImageTextDisplay.IMAGE_LEFT, image);

        image = new DisplayItem();
        addScaledItem(group, image, adData.imageStyle.imageRightPadding, adData.imageStyle.imageRightLocation
                , adData.imageStyle.imageRightScaleType, ImageTextDisplay.IMAGE_RIGHT);
        group.putChild(ImageTextDisplay.IMAGE_RIGHT, image);

        image = new DisplayItem();
        addTextItem(group, image, adData.imageStyle.textFirstBackColor, adData.imageStyle.textFirstForeColor
                , adData.imageStyle.textFirstSize, ImageTextDisplay.TEXT_FIRST);
        group.putChild(ImageTextDisplay.TEXT_FIRST, image);

        image = new DisplayItem();
        addTextItem(group, image, adData.imageStyle.textSecondBackColor, adData.imageStyle.textSecondForeColor
                , adData.imageStyle.textSecondSize, ImageTextDisplay.TEXT_SECOND);
        group.putChild(ImageTextDisplay.TEXT_SECOND, image);
        ImageTextDisplay.setInstance(group);
    }


    private static void addDisplays(DisplayGroup group, AdData adData) {
        // Chooses the primary display child by clickType: 103 a web item padded with
        // videoStyle.padding, 101 a big image, 105 a video; other click types, such as 102 and
        // 104, get resources in addClickResources but no display child here.
        switch (adData.clickType) {
            case 103:
                DisplayItem web = new DisplayItem();
                web.extras.putInt("Padding", adData.videoStyle.padding);
                group.putChild("Web", web);
                break;
            case 101:
                addScaledItem(group, new DisplayItem(), adData.videoStyle.bigImagePadding
                        , adData.videoStyle.bigImageLocation, adData.videoStyle.bigImageScaleType, "BigImage");
                break;
            case 105:
                DisplayItem video = new DisplayItem();
                addScaledItem(group, video, adData.videoStyle.videoPadding
                        , adData.videoStyle.videoLocation, adData.videoStyle.videoScaleType, "Video");
                // With hasVideoSize set, the video item gets a DisplayLayout from videoStyle's
                // left, top, right and bottom. It is then also registered under
                // WebBannerDisplay.WEBBANNER_TYPE, so it sits under two keys. Without it, the item
                // stays only under "Video" and gets no layout.
                if (adData.hasVideoSize) {
                    video.setLayout(new DisplayLayout(Objects.requireNonNull(video), adData.videoStyle.left,
                            adData.videoStyle.top,
                            adData.videoStyle.right,
                            adData.videoStyle.bottom));
                    group.putChild(WebBannerDisplay.WEBBANNER_TYPE, video);
                }
                break;
        }
    }


    private static void addClickResources(ResourceRegistry res, AdData adData) {
        ResourceInfo item;
        // Every click resource takes its value from adTargetUrl. The ResourceInfo field it goes
        // into depends on the action.
        switch (adData.clickType) {
            // For 101 and 105 the target goes through putUrlResource, so fileName is derived from
            // it as well. For 103, 104 and 102 only one field is set and no file name exists.
            case 103:
                item = new ResourceInfo();
                item.webUrl = adData.adTargetUrl;
                res.putResource("Web", item);
                break;
            case 101:
                putUrlResource(res, new ResourceInfo(), adData.adTargetUrl, BigImageResourceType.BIG_IMAGE_TYPE);
                break;
            case 105:
                putUrlResource(res, new ResourceInfo(), adData.adTargetUrl, "Video");
                break;
            // SMS keeps the target in sms under "SMS", and Call (102) keeps it in phoneNumber
            // under "Call". Any reader must use the same fields.
            case 104:
                item = new ResourceInfo();
                item.sms = adData.adTargetUrl;
                res.putResource("SMS", item);
                break;
            case 102:
                item = new ResourceInfo();
                item.phoneNumber = adData.adTargetUrl;
                res.putResource("Call", item);
                break;
        }
    }

    //设置布局信息
    private static void addLayoutDisplays(DisplayGroup group, AdData adData) {
        //1、添加背景信息
        addBackground(group, adData);

        //2、添加布局坐标信息
        switch (adData.layoutType) {
            // Mirrors addResources for the backup display, also switching on layoutType: 1 banner
            // image, 5 big image with videoStyle values, 7 web item, 6 video. Case 3 adds the
            // right image and both texts; other layout values add only the background set above.
            case 1:
                addScaledItem(group, new DisplayItem()
                        , adData.imageStyle.bannerImagePadding, adData.imageStyle.bannerImageLocation
                        , adData.imageStyle.bannerImageScaleType, ImageBannerDisplay.IMAGEBANNER_TYPE);
                break;
            case 2:

                addScaledItem(group, new DisplayItem()
                        , adData.imageStyle.imageLeftPadding, adData.imageStyle.imageLeftLocation
                        , adData.imageStyle.imageLeftScaleType, ImageTextDisplay.IMAGE_LEFT);

                addScaledItem(group, new DisplayItem()
                        , adData.imageStyle.imageRightPadding, adData.imageStyle.imageRightLocation
                        , adData.imageStyle.imageRightScaleType, ImageTextDisplay.IMAGE_RIGHT);

                addTextItem(group, new DisplayItem()
                        , adData.imageStyle.textFirstBackColor, adData.imageStyle.textFirstForeColor
                        , adData.imageStyle.textFirstSize, ImageTextDisplay.TEXT_FIRST);

                addTextItem(group, new DisplayItem()
                        , adData.imageStyle.textSecondBackColor, adData.imageStyle.textSecondForeColor
                        , adData.imageStyle.textSecondSize, ImageTextDisplay.TEXT_SECOND);
                // 继续执行下面的 WebBanner 分支
            case 4:
                // Case 2 falls through to here, so layoutType 2 gives five children: left and
                // right images, two texts, and this web banner padded with imageStyle.webPadding.
                DisplayItem webBanner = new DisplayItem();
                webBanner.extras.putInt("Padding", adData.imageStyle.webPadding);
                group.putChild(WebBannerDisplay.WEBBANNER_TYPE, webBanner);
                break;
            case 3:
                addScaledItem(group, new DisplayItem()
                        , adData.imageStyle.imageRightPadding, adData.imageStyle.imageRightLocation
                        , adData.imageStyle.imageRightScaleType, ImageTextDisplay.IMAGE_RIGHT);

                addTextItem(group, new DisplayItem()
                        , adData.imageStyle.textFirstBackColor, adData.imageStyle.textFirstForeColor
                        , adData.imageStyle.textFirstSize, ImageTextDisplay.TEXT_FIRST);

                addTextItem(group, new DisplayItem()
                        , adData.imageStyle.textSecondBackColor, adData.imageStyle.textSecondForeColor
                        , adData.imageStyle.textSecondSize, ImageTextDisplay.TEXT_SECOND);
                break;
            case 5:
                addScaledItem(group, new DisplayItem()
                        , adData.videoStyle.bigImagePadding, adData.videoStyle.bigImageLocation
                        , adData.videoStyle.bigImageScaleType, "BigImage");
                break;
            case 7:
                DisplayItem web = new DisplayItem();
                web.extras.putInt("Padding", adData.videoStyle.padding);
                group.putChild("Web", web);
                break;
            // Same rule as the video branch in addDisplays: the layout and the extra
            // WEBBANNER_TYPE registration happen only when hasVideoSize is set.
            case 6:
                DisplayItem video = new DisplayItem();
                addScaledItem(group, video, adData.videoStyle.videoPadding
                        , adData.videoStyle.videoLocation, adData.videoStyle.videoScaleType, "Video");
                if (adData.hasVideoSize) {
                    video.setLayout(new DisplayLayout(Objects.requireNonNull(video), adData.videoStyle.left,
                            adData.videoStyle.top,
                            adData.videoStyle.right,
                            adData.videoStyle.bottom));
                    group.putChild(WebBannerDisplay.WEBBANNER_TYPE, video);
                }
                break;
        }
    }

    //构造网页Banner对象
    private static void buildWebBanner(AdData adData) {
        // Its single child uses imageStyle.webPadding under WEBBANNER_TYPE, whereas buildWeb pads
        // its child with videoStyle.padding under "Web".
        WebBannerDisplay group = new WebBannerDisplay();
        addBackground(group, adData);

        DisplayItem img = new DisplayItem();
        img.extras.putInt("Padding", adData.imageStyle.webPadding);
        group.putChild(WebBannerDisplay.WEBBANNER_TYPE, img);

        WebBannerDisplay.setInstance(group);
    }

    //构造大图对象
    private static void buildBigImage(AdData adData) {
        BigImageDisplay group = new BigImageDisplay();
        addBackground(group, adData);

        // Big-image sizing always comes from videoStyle, in buildBigImage and in both switch
        // branches alike.
        DisplayItem img = new DisplayItem();
        addScaledItem(group, img, adData.videoStyle.bigImagePadding
                , adData.videoStyle.bigImageLocation, adData.videoStyle.bigImageScaleType, "BigImage");
        group.putChild("BigImage", img);

        BigImageDisplay.setInstance(group);
    }

    //构造网页对象
    private static void buildWeb(AdData adData) {
        // Builds a group with one "Web" child that carries only a padding value, then publishes it
        // through WebDisplay.setInstance.
        WebDisplay group = new WebDisplay();
        addBackground(group, adData);

        DisplayItem img = new DisplayItem();
        img.extras.putInt("Padding", adData.videoStyle.padding);
        group.putChild("Web", img);
        WebDisplay.setInstance(group);
    }

    //构造视频的对象
    private static void buildVideo(AdData adData) {
        VideoDisplay group = new VideoDisplay();
        addBackground(group, adData);

        DisplayItem video = new DisplayItem();
        addScaledItem(group, video, adData.videoStyle.videoPadding
                , adData.videoStyle.videoLocation, adData.videoStyle.videoScaleType, "Video");
        // When hasVideoSize is set, the item takes a layout from videoStyle and is registered
        // under WEBBANNER_TYPE. Whatever the flag, it is attached under "Video" once more below
        // before the group is published.
        if (adData.hasVideoSize) {
            video.setLayout(new DisplayLayout(Objects.requireNonNull(video), adData.videoStyle.left,
                    adData.videoStyle.top,
                    adData.videoStyle.right,
                    adData.videoStyle.bottom));
            group.putChild(WebBannerDisplay.WEBBANNER_TYPE, video);
        }

        group.putChild("Video", video);
        VideoDisplay.setInstance(group);
    }


    /**
     * Builds all six display kinds whatever layoutType or clickType say. Each builder reads adData
     * and fills a group it creates itself, so the call order creates no dependency between them.
     */
    public static void buildAll(AdData adData) {
        buildImageBanner(adData);
        buildImageText(adData);
        buildWebBanner(adData);
        buildBigImage(adData);
        buildWeb(adData);
        buildVideo(adData);
    }

    /**
     * Copies the identifying fields straight across, then fills the two display groups and two
     * registries. The backup side is driven by layoutType and the primary side by clickType.
     */
    public static ModiAD toModiAd(AdData adData) {
        ModiAD ad = new ModiAD();
        ad.spaceType = adData.adSpace;
        ad.adId = adData.adIdText;
        ad.adDisplayNo = adData.adDisplayNo;
        ad.layoutType = adData.layoutType;
        ad.clickType = adData.clickType;
        // Display groups are created and filled only when hasBackColor is set; otherwise display
        // and backupDisplay are not assigned here. Both registries below are always built, so a
        // false flag yields resources without displays.
        if (adData.hasBackColor) {
            ad.backupDisplay = new DisplayGroup();
            ad.display = new DisplayGroup();
            addLayoutDisplays(ad.backupDisplay, adData);
            addDisplays(ad.display, adData);
        }
        ad.backupResource = new ResourceRegistry();
        ad.resource = new ResourceRegistry();
        addResources(ad.backupResource, adData);
        addClickResources(ad.resource, adData);
        return ad;
    }
}
