/*
 * Draws a model-specific game controller picture and places each button view on it by scaling a
 * fixed table of design coordinates to the view's current size. setProduct chooses the model. It
 * then fills keyBeans with each key's idle and highlighted drawables and sets the artwork, the
 * design size and the fit direction, and asks for a new layout. onLayout moves every child through
 * layoutDesign, which combines scaleDesignValue with the picture's start edge from getStartX and
 * getStartY. At run time setKeyHighlight and resetKeyImages swap key images by looking up the same
 * string key in keyViews and keyBeans, while separate methods drive the stick, dead zone and
 * spread overlays.
 */
package com.qx.gamepadspace.views;

import app.macro.ProtocolConstants;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qx.gamepadspace.R;
import com.qx.gamepadspace.entitys.HandleKeyBean;

/**
 * A FrameLayout whose children come from the inflated layout and whose places are recomputed on
 * every onLayout from a per-model design table. Its fields are public, so writing designWidth or
 * productModel directly skips the onSizeChanged and requestLayout steps that setProduct runs after
 * changing them.
 */
public class HandleView extends FrameLayout {

    /**
     * Selects the branch of the position table in onLayout. It starts as "Q31" and is replaced by
     * setProduct. A string matching no branch leaves every child except the background where
     * FrameLayout placed it.
     */
    public String productModel = "Q31";
    /**
     * Size of the coordinate space the layout table is written in. A design value is scaled by the
     * inner width over designWidth, or by the inner height over designHeight, depending on
     * portrait. setSize keeps these two fields and aspectRatio in step.
     */
    public int designWidth = 800;
    public int designHeight = 648;
    /**
     * Design width over height, compared in onSizeChanged with the shape of the space inside the
     * insets. For the starting 800 by 648 design it is about 1.235.
     */
    public float aspectRatio = 800f / 648f;
    /**
     * True when the space inside the insets is relatively narrower than the design. The picture is
     * then fitted to the width and centred vertically. When false, it is fitted to the height and
     * centred horizontally. Set only in onSizeChanged, it reflects this comparison and not the
     * screen orientation.
     */
    public boolean portrait = false;
    /**
     * Pixel margins read from XML in the constructor, and scaling uses only the space inside them.
     * getStartX returns insetLeft when portrait and getStartY returns insetTop otherwise. The
     * other margins only shrink the fitted size.
     */
    public float insetLeft, insetRight, insetTop, insetBottom;
    /**
     * When set, each side inset is widened by 89 design units on a size change, making room for
     * the side covers. sideWidening holds the pixels last added, so a new size replaces them.
     */
    public boolean widenSides;
    public int sideWidening;

    /**
     * Placed at the full design rectangle from 0,0 for every model, so it spans the whole picture.
     * Its artwork is set as a background resource by setImgRes.
     */
    public ImageView backgroundImage;

    /**
     * The stick caps. Each shares its rectangle, or nearly so, with the JoyTest and DeathZone
     * views of the same side, so those overlays sit over the cap.
     */
    public ImageView l3Button, r3Button;
    public JoyTestView leftJoyTest, rightJoyTest;
    public JoyDeathZoneSetView leftDeathZone, rightDeathZone;
    /**
     * For Q31, clearButton gets selectButton's rectangle and no image, so only select shows there.
     */
    public ImageView startButton, turboButton, selectButton, homeButton, clearButton;
    public ImageView dpadBase, upButton, rightButton, leftButton, downButton;
    public ImageView aButton, bButton, xButton, yButton;
    public ImageView l1Button, l2Button, r1Button, r2Button;

    /**
     * Hidden by the constructor. Their images come from setImgRes, and from S820 onward their
     * rectangles equal the L2 and R2 rectangles.
     */
    public ImageView leftHighlight, rightHighlight;

    /**
     * The cover, spread view and icon of each side start GONE. The start and stop spread methods
     * animate them but never change their visibility.
     */
    public ImageView leftSideCover;
    public SpreadView leftSpreadView;
    public ImageView leftSpreadIcon;

    public ImageView rightSpreadIcon,rightSideCover;
    public SpreadView rightSpreadView;

    /**
     * Maps a key name to the idle and highlighted resource pair for the current model, and
     * setPreRes rebuilds it. Keys are case-sensitive and must match keyViews exactly ("up" and
     * "start" lower case, "HOME" and "TURBO" upper case), or the key is silently skipped.
     */
    public final ArrayMap<String, HandleKeyBean> keyBeans = new ArrayMap<>();
    /**
     * Maps a key name to the child that shows it. It is filled once at the end of the constructor
     * and is not changed by a model switch. "O" appears in keyBeans but has no view here, so it is
     * never drawn.
     */
    public final ArrayMap<String, View> keyViews = new ArrayMap<>();

    /**
     * Positioned only by the S03 layout branch. setImgRes clears their images for every model
     * before setting any.
     */
    public ImageView extra1Button;
    public ImageView extra2Button;
    public ImageView extra3Button;

    /**
     * Only hides the highlight. Its image and rectangle are kept and are reapplied by the next
     * setImgRes and onLayout.
     */
    public void hideLeftHighlight() {
        leftHighlight.setVisibility(GONE);
        invalidate();
    }

    public void hideRightHighlight() {
        rightHighlight.setVisibility(GONE);
        invalidate();
    }

    /**
     * Turns a design coordinate into pixels with integer math. The value is truncated to int,
     * multiplied by the fitted pixel size, then divided by the design size, so the product is
     * formed before any rounding. Example in landscape with no insets, height 324 and designHeight
     * 648: 130 becomes 130*324/648 = 65, and -97 becomes -48 because Java division truncates
     * toward zero. The result follows the current getWidth and getHeight, so before the first
     * layout it is 0 or comes from a negative inner size.
     */
    public int scaleDesignValue(float designValue) {
        int width = getWidth();
        int height = getHeight();

        if (portrait) {
            // Fitted by width, the picture spans exactly the space between the left and right
            // insets.
            int innerWidth = (int) (width - insetLeft - insetRight);
            int imageWidth = innerWidth;
            return ((int) designValue) * imageWidth / designWidth;
        } else {
            // Fitted by height, the picture spans exactly the space between the top and bottom
            // insets.
            int innerHeight = (int) (height - insetTop - insetBottom);
            int imageHeight = innerHeight;
            return ((int) designValue) * imageHeight / designHeight;
        }
    }

    /**
     * Shows the left dead zone overlay with the two limits stored on it, then redraws it. The
     * overlay stays up until setLeftStick receives a position other than 128,128.
     */
    public void setLeftDeathZone(int posDead, int negDead) {
        leftDeathZone.setVisibility(VISIBLE);
        leftDeathZone.deadZonePos = posDead;
        leftDeathZone.deadZoneNeg = negDead;
        leftDeathZone.invalidate();
        invalidate();
    }

    /**
     * Feeds the raw stick position to the left test view. At exactly 128,128 the test view is
     * hidden and the dead zone overlay is left as it was. Any other pair shows the test view and
     * hides the dead zone overlay. The values are stored even while the view is hidden, so it
     * draws the latest ones once shown.
     */
    public void setLeftStick(int x, int y) {
        if (x == 128 && y == 128) {
            leftJoyTest.setVisibility(GONE);
        } else {
            leftJoyTest.setVisibility(VISIBLE);
            leftDeathZone.setVisibility(GONE);
        }
        leftJoyTest.dx = x;
        leftJoyTest.dy = y;
        leftJoyTest.invalidate();
        invalidate();
    }

    /**
     * Right-hand counterpart of setLeftDeathZone, with the same steps on the right overlay.
     */
    public void setRightDeathZone(int posDead, int negDead) {
        rightDeathZone.setVisibility(VISIBLE);
        rightDeathZone.deadZonePos = posDead;
        rightDeathZone.deadZoneNeg = negDead;
        rightDeathZone.invalidate();
        invalidate();
    }

    /**
     * Right-hand counterpart of setLeftStick. 128,128 hides the right test view, and any other
     * pair shows it and hides the right dead zone overlay.
     */
    public void setRightStick(int x, int y) {
        if (x == 128 && y == 128) {
            rightJoyTest.setVisibility(GONE);
        } else {
            rightJoyTest.setVisibility(VISIBLE);
            rightDeathZone.setVisibility(GONE);
        }
        rightJoyTest.dx = x;
        rightJoyTest.dy = y;
        rightJoyTest.invalidate();

        invalidate();
    }


    /**
     * Left pixel edge of the picture. Fitted to the width, it starts at insetLeft. Fitted to the
     * height, its width is the inner height times designWidth over designHeight, centred in the
     * full view width. Example: width 1000, height 324, no insets and an 800 by 648 design give
     * imageWidth 400 and a start of 300.
     */
    public int getStartX() {
        int width = getWidth();
        int height = getHeight();

        if (portrait) {
            return (int) insetLeft;
        } else {
            // The insets are floats, so this product is computed in float before the cast, unlike
            // the integer steps in scaleDesignValue.
            int imageWidth = (int) ((height - insetTop - insetBottom) * designWidth / designHeight);
            return (width - imageWidth) / 2;
        }
    }

    /**
     * Top pixel edge of the picture, the vertical counterpart of getStartX. Fitted to the width,
     * the picture height is the inner width times designHeight over designWidth, centred in the
     * full view height. Example: a 400 by 400 view with no insets and an 800 by 648 design gives
     * height 324 and a start of 38. Fitted to the height, it starts at insetTop.
     */
    public int getStartY() {
        int width = getWidth();
        int height = getHeight();

        if (portrait) {
            int imageHeight = (int) ((width - insetLeft - insetRight) * designHeight / designWidth);
            return (height - imageHeight) / 2;
        } else {
            return (int) insetTop;
        }
    }

    /**
     * Starts the left spread effect. A freshly loaded repeating rotation runs on both the side
     * cover and the icon and is kept in leftAnim so stopLeftSpread can cancel it. The spread
     * view's ticker is posted 20 ms later with running set.
     */
    public void startLeftSpread() {
        leftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
        // Both views get the same Animation object, so the one instance stored in leftAnim is what
        // the stop method cancels.
        leftSideCover.startAnimation(leftAnim);
        leftSpreadIcon.startAnimation(leftAnim);
        // Removing any queued ticker before posting means repeated starts never leave two
        // copies pending.
        leftSpreadView.removeCallbacks(leftSpreadView.ticker);
        leftSpreadView.running = true;
        leftSpreadView.postDelayed(leftSpreadView.ticker, 20L);
    }

    /**
     * Right-hand counterpart of startLeftSpread. A repeated call replaces rightAnim, and because
     * the queued ticker is removed first, two are never left pending.
     */
    public void startRightSpread() {
        rightAnim=AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
        rightSpreadIcon.startAnimation(rightAnim);
        rightSideCover.startAnimation(rightAnim);
        rightSpreadView.removeCallbacks(rightSpreadView.ticker);
        rightSpreadView.running = true;
        rightSpreadView.postDelayed(rightSpreadView.ticker, 20L);
    }

    /**
     * The last rotation started on each side. Each is null until its first start, which is why the
     * stop methods check it before cancelling.
     */
    public Animation rightAnim;
    public Animation leftAnim;

    /**
     * Undoes startLeftSpread. It cancels and clears the rotation on both views, turns the ticker
     * off and empties the ring lists. It also works before any start because leftAnim is checked
     * for null.
     */
    public void stopLeftSpread() {
        if(leftAnim!=null)
        leftAnim.cancel();
        leftSideCover.clearAnimation();

        leftSpreadIcon.clearAnimation();
        leftSpreadView.running = false;
        // Any pending ticker is removed before the rings are emptied, so no queued run is
        // left behind.
        leftSpreadView.removeCallbacks(leftSpreadView.ticker);
        // Clearing the radius and alpha lists together keeps them the same length, and a later
        // start finds both empty.
        leftSpreadView.radii.clear();
        leftSpreadView.alphas.clear();
    }

    /**
     * Right-hand counterpart of stopLeftSpread, with the same order of steps.
     */
    public void stopRightSpread() {
        if(rightAnim!=null)
        rightAnim.cancel();
        rightSpreadIcon.clearAnimation();
        rightSideCover.clearAnimation();

        rightSpreadView.running = false;
        rightSpreadView.removeCallbacks(rightSpreadView.ticker);
        rightSpreadView.radii.clear();
        rightSpreadView.alphas.clear();
    }

    /**
     * Puts every key view back to its idle resource for the current model. Keys present in
     * keyViews but missing from keyBeans are skipped, such as "ex1" outside S03. The idle resource
     * of L1, L2, R1 and R2 is 0 in every model, so those ImageViews lose their image and only the
     * picture beneath them shows.
     */
    public void resetKeyImages() {
        for (String key : keyViews.keySet()) {
            // An ImageView swaps its content image. Any other view type gets the resource as its
            // background instead, the same split that setKeyHighlight uses.
            if (keyViews.get(key) instanceof ImageView) {
                ImageView imageView = (ImageView) keyViews.get(key);
                if (imageView != null && keyBeans.get(key) != null)
                    imageView.setImageResource(
                            keyBeans.get(key).getGrayRes()
                    );
            } else {
                View view = keyViews.get(key);
                if (view != null && keyBeans.get(key) != null)
                    view.setBackgroundResource(
                            keyBeans.get(key).getGrayRes()
                    );
            }
        }
    }

    /**
     * Places a child at a design rectangle. Left and top are scaled and shifted by the picture's
     * start edge, while width and height are scaled on their own and added. Example with scale 324
     * of 648, startX 300 and startY 0: 123,184,130,130 becomes left 361, top 92, right 426, bottom
     * 157. Each part is truncated separately, so rectangles that touch in design units can end a
     * pixel apart.
     */
    public void layoutDesign(View view, int left, int top, int width, int height) {
        int startX = getStartX();
        left = scaleDesignValue(left) + startX;
        int startY = getStartY();
        top = scaleDesignValue(top) + startY;
        view.layout(left, top,
                left + scaleDesignValue(width),
                top + scaleDesignValue(height));
    }

    /**
     * Switches one key between its highlighted and idle resource and then redraws. When the key
     * has no view or no bean for the current model, such as "O" or an unknown name, nothing
     * happens, not even an invalidate. Example: "A" with true on Q31 gives aButton
     * vector_q31_button_a_blue, and false restores vector_q31_button_a, the same image
     * resetKeyImages uses.
     */
    public void setKeyHighlight(String action, boolean isHighlight) {
        if (isHighlight) {
            int comment = ProtocolConstants.defaultValue;
        }
        if (keyViews.get(action) == null || keyBeans.get(action) == null)
            return;
        if (isHighlight) {
            if (keyViews.get(action) instanceof ImageView) {
                ImageView imageView = (ImageView) keyViews.get(action);
                if (imageView != null && keyBeans.get(action) != null)
                    imageView.setImageResource(
                            keyBeans.get(action).getBlueRes()
                    );
            } else {
                View view = keyViews.get(action);
                if (view != null && keyBeans.get(action) != null)
                    view.setBackgroundResource(
                            keyBeans.get(action).getBlueRes()
                    );
            }
        } else {
            if (keyViews.get(action) instanceof ImageView) {
                ImageView imageView = (ImageView) keyViews.get(action);
                if (imageView != null && keyBeans.get(action) != null)
                    imageView.setImageResource(
                            keyBeans.get(action).getGrayRes()
                    );
            } else {
                View view = keyViews.get(action);
                if (view != null && keyBeans.get(action) != null)
                    view.setBackgroundResource(
                            keyBeans.get(action).getGrayRes()
                    );
            }
        }
        invalidate();
    }

    /**
     * Lets FrameLayout place every child first, then moves each child named in the productModel
     * branch to its design rectangle. Children a branch does not name keep FrameLayout's
     * placement: Z8s never positions turboButton or clearButton, and only S03 positions the three
     * extra buttons. The background is placed for every model, so even an unknown model gets a
     * scaled backdrop. The fit depends on portrait from onSizeChanged, which Android runs before
     * layout on a size change and which setProduct calls itself.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();

        int sx, sy;
        int sw, sh;

        if (portrait) {
            int innerW = (int) (w - insetLeft - insetRight);
            int imgW = innerW;
            int imgH = imgW * designHeight / designWidth;
            sw = imgW;
            sh = imgH;
        } else {
            int innerH = (int) (h - insetTop - insetBottom);
            int imgH = innerH;
            int imgW = imgH * designWidth / designHeight;
            sw = imgW;
            sh = imgH;
        }

        // Q31 rectangles on its 800 by 648 design. Negative x values and values past the design
        // width, as for the side covers, fall outside the picture and land in the side margin.
        if (productModel.equals("Q31")) {
            // l3
            layoutDesign(l3Button, 123, 184, 130, 130);
            layoutDesign(r3Button, 443, 340, 130, 130);

            // Each stick overlay takes the cap's top-left corner but is 128 units square against
            // the cap's 130.
            layoutDesign(leftJoyTest, 123, 184, 128, 128);
            layoutDesign(rightJoyTest, 443, 340, 128, 128);

            layoutDesign(leftDeathZone, 123, 184, 128, 128);
            layoutDesign(rightDeathZone, 443, 340, 128, 128);


            // dpad
            layoutDesign(dpadBase, 228, 338, 126, 126);

            layoutDesign(rightButton, 330, 393, 18, 16);
            layoutDesign(leftButton, 238, 393, 18, 16);

            layoutDesign(upButton, 282, 348, 18, 16);
            layoutDesign(downButton, 282, 442, 18, 16);

            layoutDesign(homeButton, 367, 181, 69, 69);

            layoutDesign(startButton, 434, 241, 43, 43);
            layoutDesign(selectButton, 324, 241, 43, 43);

            layoutDesign(turboButton, 379, 290, 43, 43);

            // Same rectangle as selectButton. setImgRes gives clearButton no image for Q31, and
            // its bean is 0 for both states.
            layoutDesign(clearButton, 324, 241, 43, 43);

            // abxy
            layoutDesign(xButton, 578, 182, 53, 53);
            layoutDesign(aButton, 625, 229, 53, 53);
            layoutDesign(bButton, 577, 275, 53, 53);
            layoutDesign(yButton, 529, 230, 53, 53);

            // l12r12
            layoutDesign(l2Button, 169, 0, 83, 67);
            layoutDesign(l1Button, 161, 59, 93, 40);
            layoutDesign(r2Button, 549, 0,83, 67);
            layoutDesign(r1Button, 546, 59, 93, 40);

            // The highlights sit a few units above and beside L2 and R2 and are drawn larger than
            // them.
            layoutDesign(leftHighlight,166, -6, 89, 77);
            layoutDesign(rightHighlight,546, -7, 89, 77);

            layoutDesign(leftSideCover, -97, 399, 79, 131);
            layoutDesign(leftSpreadView, 29, 443, 130, 130);
            layoutDesign(leftSpreadIcon, 186, 523, 121, 122);
            layoutDesign(rightSpreadIcon, 477, 508, 130, 122);
            layoutDesign(rightSpreadView, 644, 439, 130, 130);
            layoutDesign(rightSideCover, 812, 399, 77, 131);

        } else if (productModel.equals("S820")) {
            // l3
            layoutDesign(l3Button, 131, 113, 121, 121);
            // S820 rectangles on an 800 by 544 design. Each stick cap and both overlays share one
            // 121-unit square.
            layoutDesign(r3Button, 441, 235, 121, 121);

            layoutDesign(leftJoyTest, 131, 113, 121, 121);
            layoutDesign(rightJoyTest, 441, 235, 121, 121);

            layoutDesign(leftDeathZone, 131, 113, 121, 121);
            layoutDesign(rightDeathZone, 441, 235, 121, 121);

            // dpad
            layoutDesign(dpadBase, 229, 238, 116, 116);
            // The S820 dpad pieces are thin bars, 30 by 7 across and 7 by 30 up and down.
            // setImgRes leaves them empty and their idle resource is 0, so they show only while
            // highlighted.
            layoutDesign(rightButton, 303, 293, 30, 7);
            layoutDesign(leftButton, 239, 293, 30, 7);
            layoutDesign(upButton, 283, 249, 7, 30);
            layoutDesign(downButton, 283, 313, 7, 30);

            // HOME is an 86 by 30 strip with no idle image for S820, so only its highlight
            // resource draws there.
            layoutDesign(homeButton, 358, 78, 86, 30);

            layoutDesign(startButton, 481, 75, 47, 47);
            layoutDesign(turboButton, 436, 122, 47, 47);
            layoutDesign(selectButton, 272, 75, 47, 47);
            layoutDesign(clearButton, 319, 123, 47, 47);

            // abxy
            layoutDesign(xButton, 587, 99, 52, 52);
            layoutDesign(aButton, 641, 153, 52, 52);
            layoutDesign(bButton, 587, 208, 52, 52);
            layoutDesign(yButton, 533, 154, 52, 52);

            // l12r12
            layoutDesign(l2Button,140, 0, 90, 55);
            layoutDesign(l1Button,135, 19, 180, 55);
            layoutDesign(r2Button,571, 0, 90, 55);
            layoutDesign(r1Button,486, 19, 180, 55);

            // From here on, each model's highlights use exactly the L2 and R2 rectangles.
            layoutDesign(leftHighlight,140, 0, 90, 55);
            layoutDesign(rightHighlight,571, 0, 90, 55);

            layoutDesign(leftSideCover, -93, 347, 79, 131);
            layoutDesign(leftSpreadView, 33, 334, 131, 131);
            layoutDesign(leftSpreadIcon, 190, 440, 121, 122);
            layoutDesign(rightSpreadIcon, 489, 440, 122, 122);
            layoutDesign(rightSpreadView, 637, 335, 131, 131);
            layoutDesign(rightSideCover, 814, 347, 79, 131);

        } else if (productModel.equals("Z8s")) {
            // l3
            layoutDesign(l3Button, 215, 319, 112, 112);
            layoutDesign(r3Button, 473, 319, 112, 112);

            layoutDesign(leftJoyTest, 215, 319, 112, 112);
            layoutDesign(rightJoyTest, 473, 319, 112, 112);

            layoutDesign(leftDeathZone, 215, 319, 112, 112);
            layoutDesign(rightDeathZone, 473, 319, 112, 112);

            // dpad
            layoutDesign(dpadBase, 77, 129, 151, 151);
            layoutDesign(rightButton, 202, 197, 15, 15);
            layoutDesign(leftButton, 87, 197, 15, 15);
            layoutDesign(upButton, 145, 139, 15, 15);
            layoutDesign(downButton, 145, 254, 15, 15);

            layoutDesign(homeButton, 355, 113, 91, 91);

            layoutDesign(startButton, 425, 249, 48, 28);
            layoutDesign(selectButton, 330, 252, 43, 26);

            // abxy
            layoutDesign(xButton, 552, 180, 57, 57);
            // In design coordinates the Z8s face buttons put X on the left, Y on top, A at the
            // bottom and B on the right.
            layoutDesign(yButton, 612, 120, 57, 57);
            layoutDesign(aButton, 612, 239, 57, 57);
            layoutDesign(bButton, 673, 179, 57, 57);

            // l12r12
            layoutDesign(l2Button,142, 3, 101, 20);
            layoutDesign(l1Button,117, 16, 110, 45);
            layoutDesign(r2Button,557, 3, 101, 20);
            layoutDesign(r1Button,573, 16, 111, 45);

            layoutDesign(leftHighlight,142, 3, 101, 20);
            layoutDesign(rightHighlight,557, 3, 101, 20);

            // The six side cover, spread and icon rectangles repeat the S820 values exactly.
            layoutDesign(leftSideCover, -93, 347, 79, 131);
            layoutDesign(leftSpreadView, 33, 334, 131, 131);
            layoutDesign(leftSpreadIcon, 190, 440, 121, 122);
            layoutDesign(rightSpreadIcon, 489, 440, 122, 122);
            layoutDesign(rightSpreadView, 637, 335, 131, 131);
            layoutDesign(rightSideCover, 814, 347, 79, 131);

        } else if (productModel.equals("S03")) {
            // l3
            layoutDesign(l3Button, 121, 164, 98, 98);
            // S03 rectangles on an 800 by 584 design, with each stick cap and its overlays sharing
            // one 98-unit square.
            layoutDesign(r3Button, 453, 285, 98, 98);

            layoutDesign(leftJoyTest, 121, 164, 98, 98);
            layoutDesign(rightJoyTest, 453, 285, 98, 98);

            layoutDesign(leftDeathZone, 121, 164, 98, 98);
            layoutDesign(rightDeathZone, 453, 285, 98, 98);

            // dpad
            layoutDesign(dpadBase, 208, 259, 135, 135);
            layoutDesign(upButton, 264, 270, 25, 25);
            layoutDesign(downButton, 264, 360, 25, 25);

            layoutDesign(leftButton, 219, 314, 25, 25);
            layoutDesign(rightButton, 306, 314, 25, 25);

            layoutDesign(homeButton, 352, 152, 77, 77);

            layoutDesign(startButton, 469, 151, 40, 40);
            layoutDesign(selectButton, 268, 149, 40, 40);

            layoutDesign(turboButton, 434, 217, 40, 40);
            layoutDesign(clearButton, 305, 217, 40, 40);

            // abxy
            layoutDesign(aButton, 637, 192, 58, 58);
            layoutDesign(bButton, 581, 246, 58, 58);
            layoutDesign(xButton, 582, 136, 58, 58);
            layoutDesign(yButton, 524, 193, 58, 58);

            // l12r12
            layoutDesign(l2Button,137, 0, 96, 53);
            layoutDesign(l1Button,129, 39, 118, 38);
            layoutDesign(r2Button,570, 0, 96, 53);
            layoutDesign(r1Button,554, 39, 118, 38);

            layoutDesign(leftHighlight,137, 0, 96, 53);
            layoutDesign(rightHighlight,570, 0, 96, 53);

            layoutDesign(leftSideCover, -96, 342, 79, 131);
            layoutDesign(leftSpreadView, 26, 381, 131, 131);
            layoutDesign(leftSpreadIcon, 187, 466, 121, 122);
            layoutDesign(rightSpreadIcon, 478, 450, 122, 122);
            layoutDesign(rightSpreadView, 647, 382, 131, 131);
            layoutDesign(rightSideCover, 814, 342, 77, 131);

            // S03 is the only branch that positions the extra buttons, with ex1 centred between
            // the sticks and ex2 and ex3 side by side below it.
            layoutDesign(extra1Button,369, 251, 40, 40);
            layoutDesign(extra2Button,351, 362, 37, 25);
            layoutDesign(extra3Button,390, 362, 37, 25);

        } else if (productModel.equals("S821")) {
            // l3
            layoutDesign(l3Button,134, 134, 113, 113);
            // S821 uses an 805-unit-wide design, the only one not 800 wide, so these x values
            // scale against 805.
            layoutDesign(r3Button, 444, 255, 113, 113);

            layoutDesign(leftJoyTest, 134, 134, 113, 113);
            layoutDesign(rightJoyTest, 444, 255, 113, 113);

            layoutDesign(leftDeathZone, 134, 134, 113, 113);
            layoutDesign(rightDeathZone, 444, 255, 113, 113);

            // dpad
            layoutDesign(dpadBase,233, 258, 112, 112);
            layoutDesign(upButton,279, 265, 21, 21);
            layoutDesign(downButton, 279, 339, 21, 21);

            layoutDesign(leftButton, 242, 301, 21, 21);
            layoutDesign(rightButton, 313, 301, 21, 21);

            layoutDesign(homeButton, 358, 93, 86, 32);

            // In this branch start, select, TURBO and CLEAR are 47 by 57, taller than they are
            // wide.
            layoutDesign(startButton, 482, 95, 47, 57);
            layoutDesign(selectButton, 273, 95, 47, 57);

            layoutDesign(turboButton, 453, 145, 47, 57);
            layoutDesign(clearButton, 302, 145, 47, 57);

            // abxy
            layoutDesign(aButton, 585, 221, 55, 55);
            layoutDesign(bButton, 637, 169, 55, 55);
            layoutDesign(xButton, 533, 168, 55, 55);
            layoutDesign(yButton, 585, 117, 55, 55);

            // l12r12
            layoutDesign(l2Button,136, 0, 112, 70);
            layoutDesign(l1Button,132, 31, 194, 58);
            layoutDesign(r2Button,560, 0, 112, 70);
            layoutDesign(r1Button,481, 30, 194, 58);

            layoutDesign(leftHighlight,136, 0, 112, 70);
            layoutDesign(rightHighlight,560, 0, 112, 70);

            layoutDesign(leftSideCover, -96, 327, 80, 131);
            layoutDesign(leftSpreadView, 31, 371, 131, 131);
            layoutDesign(leftSpreadIcon, 190, 452, 122, 123);
            layoutDesign(rightSpreadIcon, 483, 436, 131, 123);
            layoutDesign(rightSpreadView, 652, 367, 131, 131);
            layoutDesign(rightSideCover, 820, 327, 77, 131);

        } else if (productModel.equals("S818")) {
            // l3
            layoutDesign(l3Button, 92, 152, 120, 120);
            // S818 lays out each cap before its overlays. The overlays still share the cap's
            // 120-unit square exactly, and the design size equals S03's.
            layoutDesign(leftDeathZone, 92, 152, 120, 120);
            layoutDesign(leftJoyTest, 92, 152, 120, 120);

            layoutDesign(r3Button, 463, 252, 120, 120);
            layoutDesign(rightJoyTest, 463, 252, 120, 120);
            layoutDesign(rightDeathZone, 463, 252, 120, 120);


            // dpad
            layoutDesign(dpadBase, 219, 242, 138, 138);
            layoutDesign(upButton, 276, 253, 26, 26);
            layoutDesign(downButton, 276, 345, 26, 26);

            layoutDesign(leftButton, 230, 298, 26, 26);
            layoutDesign(rightButton, 319, 298, 26, 26);

            layoutDesign(homeButton, 384, 220, 43, 43);

            layoutDesign(startButton, 506, 131, 40, 40);
            layoutDesign(selectButton, 267, 131, 40, 40);

            layoutDesign(turboButton, 449, 183, 40, 40);
            layoutDesign(clearButton, 325, 186, 40, 40);

            // abxy
            layoutDesign(aButton, 625, 246, 57, 57);
            layoutDesign(bButton, 680, 189, 57, 57);
            layoutDesign(xButton, 574, 191, 57, 57);
            layoutDesign(yButton, 626, 138, 57, 57);

            // l12r12
            layoutDesign(l2Button,85, 0, 111, 72);
            layoutDesign(l1Button, 75, 30, 199, 90);
            layoutDesign(r2Button, 604, 0,111, 72);
            layoutDesign(r1Button, 526, 30, 199, 90);

            layoutDesign(leftHighlight,85, 0, 111, 72);
            layoutDesign(rightHighlight,604, 0, 111, 72);

            layoutDesign(leftSideCover, -100, 342, 80, 131);
            layoutDesign(leftSpreadView, 26, 339, 131, 131);
            layoutDesign(leftSpreadIcon, 183, 466, 121, 121);
            layoutDesign(rightSpreadIcon, 474, 450, 130, 122);
            layoutDesign(rightSpreadView, 642, 382, 131, 131);
            layoutDesign(rightSideCover, 810, 342, 77, 131);

        }

        // root
        layoutDesign(backgroundImage, 0, 0, designWidth, designHeight);
        sx = getStartX();
        sx += scaleDesignValue(0);
        sy = getStartY();
        sy += scaleDesignValue(0);
        sw = scaleDesignValue(designWidth);
        sh = scaleDesignValue(designHeight);
    }

    /**
     * Measures exactly as FrameLayout does. The picture's size and place are decided only in
     * onSizeChanged and onLayout.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Recomputes the side widening and the fit direction. setProduct also calls it with the
     * current size, so a new design size is applied without a real size change. When the inner
     * height is 0, a non-negative inner width gives Infinity or NaN, both of which compare false
     * here, so the picture is fitted by height.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (widenSides) {
            // The old widening comes off before the new one is added, so repeated calls, including
            // the zero-size one from the constructor, never stack. scaleDesignValue here sees the
            // insets without widening and the portrait value from the previous call. Example:
            // landscape, height 648, no vertical insets and Q31 give 89 pixels per side.
            insetLeft -= sideWidening;
            insetRight -= sideWidening;
            sideWidening = scaleDesignValue(89);
            insetLeft += sideWidening;
            insetRight += sideWidening;
        }

        // Each inset is truncated to int before subtracting, while the float cast keeps the ratio
        // fractional.
        float viewRatio = (float) (w - (int) insetLeft - (int) insetRight) / (h
                - (int) insetTop - (int) insetBottom);

        // Example: a 400 by 400 inner area gives 1.0, below Q31's 1.235, so portrait becomes true
        // and the picture is fitted to the width.
        if (viewRatio < aspectRatio) {
            portrait = true;
        } else {
            portrait = false;
        }
    }

    /**
     * Assigns the idle artwork for each key view. The images set here should match the gray
     * resources in setPreRes, so resetKeyImages shows no change on a fresh model. The three extra
     * buttons are cleared first and only S03 sets them; an unknown model changes nothing else.
     */
    public void setImgRes(String model) {
        extra1Button.setImageResource(0);
        extra2Button.setImageResource(0);
        extra3Button.setImageResource(0);
        // Q31 draws each dpad direction as its own image over a base set as a background.
        if (model.equals("Q31")) {
            backgroundImage.setBackgroundResource(R.drawable.bg_q31_gamepad);

            l3Button.setImageResource(R.drawable.vector_q31_joystick);
            r3Button.setImageResource(R.drawable.vector_q31_joystick);

            homeButton.setImageResource(R.drawable.vector_q31_button_home);
            startButton.setImageResource(R.drawable.vector_q31_button_start);
            selectButton.setImageResource(R.drawable.vector_q31_button_select);
            turboButton.setImageResource(R.drawable.vector_q31_button_turbo);
            // Q31 has no clear artwork, and this button shares select's rectangle in onLayout.
            clearButton.setImageResource(0);

            dpadBase.setBackgroundResource(R.drawable.bg_q31_button_dpad);
            leftButton.setImageResource(R.drawable.vector_q31_button_dpad_left);
            rightButton.setImageResource(R.drawable.vector_q31_button_dpad_right);
            upButton.setImageResource(R.drawable.vector_q31_button_dpad_up);
            downButton.setImageResource(R.drawable.vector_q31_button_dpad_down);

            aButton.setImageResource(R.drawable.vector_q31_button_a);
            bButton.setImageResource(R.drawable.vector_q31_button_b);
            xButton.setImageResource(R.drawable.vector_q31_button_x);
            yButton.setImageResource(R.drawable.vector_q31_button_y);

            leftHighlight.setImageResource(R.drawable.vector_q31_highlight_left);
            rightHighlight.setImageResource(R.drawable.vector_q31_highlight_right);

        } else if (model.equals("S820")) {
            // S820 shows start and TURBO with one drawable and select and CLEAR with another, the
            // same pairing its beans use. HOME and the four dpad pieces get no image.
            backgroundImage.setBackgroundResource(R.drawable.bg_s820_gamepad);

            l3Button.setImageResource(R.drawable.vector_s820_button_l3);
            r3Button.setImageResource(R.drawable.vector_s820_button_l3);

            homeButton.setImageResource(0);
            startButton.setImageResource(R.drawable.vector_s820_button_dpad_in);
            turboButton.setImageResource(R.drawable.vector_s820_button_dpad_in);
            selectButton.setImageResource(R.drawable.vector_s820_button_in);
            clearButton.setImageResource(R.drawable.vector_s820_button_in);

            dpadBase.setBackgroundResource(R.drawable.bg_s820_button_dpad);

            leftButton.setImageResource(0);
            rightButton.setImageResource(0);
            upButton.setImageResource(0);
            downButton.setImageResource(0);

            aButton.setImageResource(R.drawable.bg_s820_button_a);
            bButton.setImageResource(R.drawable.bg_s820_button_b);
            xButton.setImageResource(R.drawable.bg_s820_button_x);
            yButton.setImageResource(R.drawable.bg_s820_button_y);

            leftHighlight.setImageResource(R.drawable.vector_s820_lt_blue);
            rightHighlight.setImageResource(R.drawable.vector_s820_rt_blue);

        } else if (model.equals("Z8s")) {
            // Z8s borrows the Q31 dpad direction images over its own base and leaves HOME, TURBO
            // and CLEAR empty.
            backgroundImage.setBackgroundResource(R.drawable.bg_z8s_gamepad);

            l3Button.setImageResource(R.drawable.bg_z8s_joystick);
            r3Button.setImageResource(R.drawable.bg_z8s_joystick);

            homeButton.setImageResource(0);
            startButton.setImageResource(R.drawable.bg_z8s_button_start);
            selectButton.setImageResource(R.drawable.bg_z8s_button_select);
            turboButton.setImageResource(0);
            clearButton.setImageResource(0);

            dpadBase.setBackgroundResource(R.drawable.bg_z8s_button_dpad);
            leftButton.setImageResource(R.drawable.vector_q31_button_dpad_left);
            rightButton.setImageResource(R.drawable.vector_q31_button_dpad_right);
            upButton.setImageResource(R.drawable.vector_q31_button_dpad_up);
            downButton.setImageResource(R.drawable.vector_q31_button_dpad_down);

            aButton.setImageResource(R.drawable.bg_z8s_button_a);
            bButton.setImageResource(R.drawable.bg_z8s_button_b);
            xButton.setImageResource(R.drawable.bg_z8s_button_x);
            yButton.setImageResource(R.drawable.bg_z8s_button_y);

            leftHighlight.setImageResource(R.drawable.bg_z8s_lt_active);
            rightHighlight.setImageResource(R.drawable.bg_z8s_rt_active);
        } else if (model.equals("S03")) {
            // S03 borrows the Q31 dpad direction images over its own base, and its extra button
            // images are set at the end of this branch.
            backgroundImage.setBackgroundResource(R.drawable.bg_s03_gamepad);

            l3Button.setImageResource(R.drawable.vector_s03_button_l3);
            r3Button.setImageResource(R.drawable.vector_s03_button_l3);

            homeButton.setImageResource(R.drawable.vector_s03_button_home);
            startButton.setImageResource(R.drawable.vector_s03_button_dpad_in);
            turboButton.setImageResource(R.drawable.vector_s03_button_turbo);
            selectButton.setImageResource(R.drawable.vector_s03_button_in);
            clearButton.setImageResource(R.drawable.vector_s03_button_clear);

            dpadBase.setBackgroundResource(R.drawable.vector_s03_button_dpad);
            leftButton.setImageResource(R.drawable.vector_q31_button_dpad_left);
            rightButton.setImageResource(R.drawable.vector_q31_button_dpad_right);
            upButton.setImageResource(R.drawable.vector_q31_button_dpad_up);
            downButton.setImageResource(R.drawable.vector_q31_button_dpad_down);

            aButton.setImageResource(R.drawable.vector_s03_button_a);
            bButton.setImageResource(R.drawable.vector_s03_button_b);
            xButton.setImageResource(R.drawable.vector_s03_button_x);
            yButton.setImageResource(R.drawable.vector_s03_button_y);

            leftHighlight.setImageResource(R.drawable.vector_s03_highlight_l);
            rightHighlight.setImageResource(R.drawable.vector_s03_highlight_r);
            extra1Button.setImageResource(R.drawable.bg_s03_button_ex_in);
            extra2Button.setImageResource(R.drawable.bg_s03_button_ex2_in);
            extra3Button.setImageResource(R.drawable.bg_s03_button_ex3_in);
        }else if(model.equals("S821")){
            backgroundImage.setBackgroundResource(R.drawable.bg_s821_gamepad);

            l3Button.setImageResource(R.drawable.vector_s821_button_l3);
            r3Button.setImageResource(R.drawable.vector_s821_button_l3);

            homeButton.setImageResource(R.drawable.vector_s821_button_home);
            startButton.setImageResource(R.drawable.vector_s821_button_dpad_in);
            turboButton.setImageResource(R.drawable.vector_s821_button_turbo);
            selectButton.setImageResource(R.drawable.vector_s821_button_in);
            clearButton.setImageResource(R.drawable.vector_s821_button_clear);

            // The dpad base reuses the S03 drawable, as S818 does below, and the four directions
            // reuse the Q31 images.
            dpadBase.setBackgroundResource(R.drawable.vector_s03_button_dpad);
            leftButton.setImageResource(R.drawable.vector_q31_button_dpad_left);
            rightButton.setImageResource(R.drawable.vector_q31_button_dpad_right);
            upButton.setImageResource(R.drawable.vector_q31_button_dpad_up);
            downButton.setImageResource(R.drawable.vector_q31_button_dpad_down);

            aButton.setImageResource(R.drawable.vector_s821_button_a);
            bButton.setImageResource(R.drawable.vector_s821_button_b);
            xButton.setImageResource(R.drawable.vector_s821_button_x);
            yButton.setImageResource(R.drawable.vector_s821_button_y);

            leftHighlight.setImageResource(R.drawable.vector_s821_highlight_l);
            rightHighlight.setImageResource(R.drawable.vector_s821_highlight_r);


        }else if(model.equals("S818")){
            // Same structure as S821, with every image, including clear and turbo, taken from the
            // S818 set.
            backgroundImage.setBackgroundResource(R.drawable.bg_s818_gamepad);

            l3Button.setImageResource(R.drawable.vector_s818_button_l3);
            r3Button.setImageResource(R.drawable.vector_s818_button_l3);

            homeButton.setImageResource(R.drawable.vector_s818_button_home);
            startButton.setImageResource(R.drawable.vector_s818_button_dpad_in);
            turboButton.setImageResource(R.drawable.vector_s818_button_turbo);
            selectButton.setImageResource(R.drawable.vector_s818_button_in);
            clearButton.setImageResource(R.drawable.vector_s818_button_clear);

            dpadBase.setBackgroundResource(R.drawable.vector_s03_button_dpad);
            leftButton.setImageResource(R.drawable.vector_q31_button_dpad_left);
            rightButton.setImageResource(R.drawable.vector_q31_button_dpad_right);
            upButton.setImageResource(R.drawable.vector_q31_button_dpad_up);
            downButton.setImageResource(R.drawable.vector_q31_button_dpad_down);

            aButton.setImageResource(R.drawable.vector_s818_button_a);
            bButton.setImageResource(R.drawable.vector_s818_button_b);
            xButton.setImageResource(R.drawable.vector_s818_button_x);
            yButton.setImageResource(R.drawable.vector_s818_button_y);

            leftHighlight.setImageResource(R.drawable.vector_s818_highlight_l);
            rightHighlight.setImageResource(R.drawable.vector_s818_highlight_r);
        }
    }

    /**
     * Rebuilds keyBeans for one model, clearing it first so no key from the previous model
     * lingers. An unknown model leaves the map empty, and every highlight or reset call then does
     * nothing. Each bean pairs the idle drawable, matching the setImgRes image, with the
     * highlighted one. A 0 in either slot clears the view's image or background when that state is
     * applied.
     */
    public void setPreRes(String model) {
        keyBeans.clear();
        if (model.equals("Q31")) {
            keyBeans.put("A", new HandleKeyBean("A", R.drawable.vector_q31_button_a, R.drawable.vector_q31_button_a_blue, false));
            keyBeans.put("B", new HandleKeyBean("B", R.drawable.vector_q31_button_b, R.drawable.vector_q31_button_b_blue, false));
            keyBeans.put("X", new HandleKeyBean("X", R.drawable.vector_q31_button_x, R.drawable.vector_q31_button_x_blue, false));
            keyBeans.put("Y", new HandleKeyBean("Y", R.drawable.vector_q31_button_y, R.drawable.vector_q31_button_y_blue, false));

            keyBeans.put("up", new HandleKeyBean("up", R.drawable.vector_q31_button_dpad_up, R.drawable.vector_q31_button_dpad_up_blue, false));
            keyBeans.put("down", new HandleKeyBean("down", R.drawable.vector_q31_button_dpad_down, R.drawable.vector_q31_button_dpad_down_blue, false));
            keyBeans.put("left", new HandleKeyBean("left", R.drawable.vector_q31_button_dpad_left, R.drawable.vector_q31_button_dpad_left_blue, false));
            keyBeans.put("right", new HandleKeyBean("right", R.drawable.vector_q31_button_dpad_right, R.drawable.vector_q31_button_dpad_right_blue, false));

            // Both stick caps share one pair of drawables, and this holds in every model.
            keyBeans.put("L3", new HandleKeyBean("L3", R.drawable.vector_q31_joystick, R.drawable.vector_q31_joystick_blue, false));
            keyBeans.put("R3", new HandleKeyBean("R3", R.drawable.vector_q31_joystick, R.drawable.vector_q31_joystick_blue, false));

            // The shoulder keys are 0 when idle in every model, so L1, L2, R1 and R2 draw only
            // while highlighted.
            keyBeans.put("L1", new HandleKeyBean("L1", 0, R.drawable.vector_q31_lb_blue, false));
            keyBeans.put("L2", new HandleKeyBean("L2", 0, R.drawable.vector_q31_lt_blue, false));
            keyBeans.put("R1", new HandleKeyBean("R1", 0, R.drawable.vector_q31_rb_blue, false));
            keyBeans.put("R2", new HandleKeyBean("R2", 0, R.drawable.vector_q31_rt_blue, false));

            keyBeans.put("HOME", new HandleKeyBean("HOME", R.drawable.vector_q31_button_home, R.drawable.vector_q31_button_home_blue, false));

            keyBeans.put("start", new HandleKeyBean("start", R.drawable.vector_q31_button_start, R.drawable.vector_q31_button_start_blue, false));
            keyBeans.put("select", new HandleKeyBean("select", R.drawable.vector_q31_button_select, R.drawable.vector_q31_button_select_blue, false));
            // O and TURBO share the turbo pair for Q31. O has no entry in keyViews, so only TURBO
            // is ever drawn.
            keyBeans.put("O", new HandleKeyBean("O", R.drawable.vector_q31_button_turbo, R.drawable.vector_q31_button_turbo_blue, false));
            keyBeans.put("TURBO", new HandleKeyBean("TURBO", R.drawable.vector_q31_button_turbo, R.drawable.vector_q31_button_turbo_blue, false));
            // CLEAR is 0 in both states for Q31, so toggling it only clears clearButton's image,
            // which setImgRes already left empty.
            keyBeans.put("CLEAR", new HandleKeyBean("CLEAR", 0, 0, false));

        } else if (model.equals("S820")) {
            keyBeans.put("A", new HandleKeyBean("A", R.drawable.bg_s820_button_a, R.drawable.bg_s820_button_a_blue, false));
            keyBeans.put("B", new HandleKeyBean("B", R.drawable.bg_s820_button_b, R.drawable.bg_s820_button_b_blue, false));
            keyBeans.put("X", new HandleKeyBean("X", R.drawable.bg_s820_button_x, R.drawable.bg_s820_button_x_blue, false));
            keyBeans.put("Y", new HandleKeyBean("Y", R.drawable.bg_s820_button_y, R.drawable.bg_s820_button_y_blue, false));

            // The S820 dpad keys and HOME are 0 when idle, matching setImgRes leaving those views
            // empty. Up and down share one highlight, and left and right share another.
            keyBeans.put("up", new HandleKeyBean("up", 0, R.drawable.bg_s820_button_dpad_active, false));
            keyBeans.put("down", new HandleKeyBean("down", 0, R.drawable.bg_s820_button_dpad_active, false));
            keyBeans.put("left", new HandleKeyBean("left", 0, R.drawable.bg_s820_button_dpad_lr_active, false));
            keyBeans.put("right", new HandleKeyBean("right", 0, R.drawable.bg_s820_button_dpad_lr_active, false));

            keyBeans.put("L3", new HandleKeyBean("L3", R.drawable.vector_s820_button_l3, R.drawable.vector_s820_button_l3_blue, false));
            keyBeans.put("R3", new HandleKeyBean("R3", R.drawable.vector_s820_button_l3, R.drawable.vector_s820_button_l3_blue, false));

            keyBeans.put("L1", new HandleKeyBean("L1", 0, R.drawable.vector_s820_lb_blue, false));
            keyBeans.put("L2", new HandleKeyBean("L2", 0, R.drawable.vector_s820_lt_blue, false));
            keyBeans.put("R1", new HandleKeyBean("R1", 0, R.drawable.vector_s820_rb_blue, false));
            keyBeans.put("R2", new HandleKeyBean("R2", 0, R.drawable.vector_s820_rt_blue, false));

            keyBeans.put("HOME", new HandleKeyBean("HOME", 0, R.drawable.vector_s820_button_home_active, false));

            keyBeans.put("start", new HandleKeyBean("start", R.drawable.vector_s820_button_dpad_in, R.drawable.vector_s820_button_start_blue, false));
            keyBeans.put("TURBO", new HandleKeyBean("TURBO", R.drawable.vector_s820_button_dpad_in, R.drawable.vector_s820_button_start_blue, false));

            keyBeans.put("select", new HandleKeyBean("select", R.drawable.vector_s820_button_in, R.drawable.vector_s820_button_select_blue, false));
            keyBeans.put("CLEAR", new HandleKeyBean("CLEAR", R.drawable.vector_s820_button_in, R.drawable.vector_s820_button_select_blue, false));
        } else if (model.equals("Z8s")) {
            keyBeans.put("A", new HandleKeyBean("A", R.drawable.bg_z8s_button_a, R.drawable.bg_z8s_button_a_active, false));
            keyBeans.put("B", new HandleKeyBean("B", R.drawable.bg_z8s_button_b, R.drawable.bg_z8s_button_b_active, false));
            keyBeans.put("X", new HandleKeyBean("X", R.drawable.bg_z8s_button_x, R.drawable.bg_z8s_button_x_active, false));
            keyBeans.put("Y", new HandleKeyBean("Y", R.drawable.bg_z8s_button_y, R.drawable.bg_z8s_button_y_active, false));

            // The dpad keys for Z8s, S03, S821 and S818 reuse the Q31 pairs, matching the images
            // setImgRes borrows.
            keyBeans.put("up", new HandleKeyBean("up", R.drawable.vector_q31_button_dpad_up, R.drawable.vector_q31_button_dpad_up_blue, false));
            keyBeans.put("down", new HandleKeyBean("down", R.drawable.vector_q31_button_dpad_down, R.drawable.vector_q31_button_dpad_down_blue, false));
            keyBeans.put("left", new HandleKeyBean("left", R.drawable.vector_q31_button_dpad_left, R.drawable.vector_q31_button_dpad_left_blue, false));
            keyBeans.put("right", new HandleKeyBean("right", R.drawable.vector_q31_button_dpad_right, R.drawable.vector_q31_button_dpad_right_blue, false));

            keyBeans.put("L3", new HandleKeyBean("L3", R.drawable.bg_z8s_joystick, R.drawable.bg_z8s_joystick_active, false));
            keyBeans.put("R3", new HandleKeyBean("R3", R.drawable.bg_z8s_joystick, R.drawable.bg_z8s_joystick_active, false));

            keyBeans.put("L1", new HandleKeyBean("L1", 0, R.drawable.bg_z8s_lb_active, false));
            keyBeans.put("L2", new HandleKeyBean("L2", 0, R.drawable.bg_z8s_lt_active, false));
            keyBeans.put("R1", new HandleKeyBean("R1", 0, R.drawable.bg_z8s_rb_active, false));
            keyBeans.put("R2", new HandleKeyBean("R2", 0, R.drawable.bg_z8s_rt_active, false));

            keyBeans.put("HOME", new HandleKeyBean("HOME", 0, R.drawable.bg_z8s_home_active, false));

            keyBeans.put("start", new HandleKeyBean("start", R.drawable.bg_z8s_button_start, R.drawable.bg_z8s_button_start_active, false));
            keyBeans.put("select", new HandleKeyBean("select", R.drawable.bg_z8s_button_select, R.drawable.bg_z8s_button_select_active, false));
            // Z8s has no turbo or clear artwork, so O, TURBO and CLEAR are 0 in both states.
            keyBeans.put("O", new HandleKeyBean("O", 0, 0, false));
            keyBeans.put("TURBO", new HandleKeyBean("TURBO", 0, 0, false));
            keyBeans.put("CLEAR", new HandleKeyBean("CLEAR", 0, 0, false));
        } else if (model.equals("S03")) {
            keyBeans.put("A", new HandleKeyBean("A", R.drawable.vector_s03_button_a, R.drawable.vector_s03_button_a_blue, false));
            keyBeans.put("B", new HandleKeyBean("B", R.drawable.vector_s03_button_b, R.drawable.vector_s03_button_b_blue, false));
            keyBeans.put("X", new HandleKeyBean("X", R.drawable.vector_s03_button_x, R.drawable.vector_s03_button_x_blue, false));
            keyBeans.put("Y", new HandleKeyBean("Y", R.drawable.vector_s03_button_y, R.drawable.vector_s03_button_y_blue, false));

            keyBeans.put("up", new HandleKeyBean("up", R.drawable.vector_q31_button_dpad_up, R.drawable.vector_q31_button_dpad_up_blue, false));
            keyBeans.put("down", new HandleKeyBean("down", R.drawable.vector_q31_button_dpad_down, R.drawable.vector_q31_button_dpad_down_blue, false));
            keyBeans.put("left", new HandleKeyBean("left", R.drawable.vector_q31_button_dpad_left, R.drawable.vector_q31_button_dpad_left_blue, false));
            keyBeans.put("right", new HandleKeyBean("right", R.drawable.vector_q31_button_dpad_right, R.drawable.vector_q31_button_dpad_right_blue, false));

            keyBeans.put("L3", new HandleKeyBean("L3", R.drawable.vector_s03_button_l3, R.drawable.vector_s03_button_l3_blue, false));
            keyBeans.put("R3", new HandleKeyBean("R3", R.drawable.vector_s03_button_l3, R.drawable.vector_s03_button_l3_blue, false));

            keyBeans.put("L1", new HandleKeyBean("L1", 0, R.drawable.vector_s03_lb_blue, false));
            keyBeans.put("L2", new HandleKeyBean("L2", 0, R.drawable.vector_s03_lt_blue, false));
            keyBeans.put("R1", new HandleKeyBean("R1", 0, R.drawable.vector_s03_rb_blue, false));
            keyBeans.put("R2", new HandleKeyBean("R2", 0, R.drawable.vector_s03_rt_blue, false));

            keyBeans.put("HOME", new HandleKeyBean("HOME", R.drawable.vector_s03_button_home, R.drawable.vector_s03_button_home_blue, false));

            keyBeans.put("start", new HandleKeyBean("start", R.drawable.vector_s03_button_dpad_in, R.drawable.vector_s03_button_start_blue, false));
            keyBeans.put("select", new HandleKeyBean("select", R.drawable.vector_s03_button_in, R.drawable.vector_s03_button_select_blue, false));
            keyBeans.put("O", new HandleKeyBean("O", 0, 0, false));
            keyBeans.put("TURBO", new HandleKeyBean("TURBO", R.drawable.vector_s03_button_turbo, R.drawable.vector_s03_button_turbo_blue, false));
            keyBeans.put("CLEAR", new HandleKeyBean("CLEAR", R.drawable.vector_s03_button_clear, R.drawable.vector_s03_button_clear_blue, false));
            // The ex keys exist only for S03, so resetKeyImages and setKeyHighlight touch the
            // three extra buttons only for this model.
            keyBeans.put("ex1", new HandleKeyBean("ex1", R.drawable.bg_s03_button_ex_in, R.drawable.bg_s03_button_ex_in_blue, false));
            keyBeans.put("ex2", new HandleKeyBean("ex2", R.drawable.bg_s03_button_ex2_in, R.drawable.bg_s821_button_ex2_in_blue, false));
            keyBeans.put("ex3", new HandleKeyBean("ex3", R.drawable.bg_s03_button_ex3_in, R.drawable.bg_s821_button_ex3_in_blue, false));
        }else if (model.equals("S821")) {
            keyBeans.put("A", new HandleKeyBean("A", R.drawable.vector_s821_button_a, R.drawable.vector_s821_button_a_blue, false));
            keyBeans.put("B", new HandleKeyBean("B", R.drawable.vector_s821_button_b, R.drawable.vector_s821_button_b_blue, false));
            keyBeans.put("X", new HandleKeyBean("X", R.drawable.vector_s821_button_x, R.drawable.vector_s821_button_x_blue, false));
            keyBeans.put("Y", new HandleKeyBean("Y", R.drawable.vector_s821_button_y, R.drawable.vector_s821_button_y_blue, false));

            keyBeans.put("up", new HandleKeyBean("up", R.drawable.vector_q31_button_dpad_up, R.drawable.vector_q31_button_dpad_up_blue, false));
            keyBeans.put("down", new HandleKeyBean("down", R.drawable.vector_q31_button_dpad_down, R.drawable.vector_q31_button_dpad_down_blue, false));
            keyBeans.put("left", new HandleKeyBean("left", R.drawable.vector_q31_button_dpad_left, R.drawable.vector_q31_button_dpad_left_blue, false));
            keyBeans.put("right", new HandleKeyBean("right", R.drawable.vector_q31_button_dpad_right, R.drawable.vector_q31_button_dpad_right_blue, false));

            keyBeans.put("L3", new HandleKeyBean("L3", R.drawable.vector_s821_button_l3, R.drawable.vector_s821_button_l3_blue, false));
            keyBeans.put("R3", new HandleKeyBean("R3", R.drawable.vector_s821_button_l3, R.drawable.vector_s821_button_l3_blue, false));

            keyBeans.put("L1", new HandleKeyBean("L1", 0, R.drawable.vector_s821_lb_blue, false));
            keyBeans.put("L2", new HandleKeyBean("L2", 0, R.drawable.vector_s821_lt_blue, false));
            keyBeans.put("R1", new HandleKeyBean("R1", 0, R.drawable.vector_s821_rb_blue, false));
            keyBeans.put("R2", new HandleKeyBean("R2", 0, R.drawable.vector_s821_rt_blue, false));

            keyBeans.put("HOME", new HandleKeyBean("HOME", R.drawable.vector_s821_button_home, R.drawable.vector_s821_buttin_home_blue, false));

            keyBeans.put("start", new HandleKeyBean("start", R.drawable.vector_s821_button_dpad_in, R.drawable.vector_s821_button_start_blue, false));
            keyBeans.put("select", new HandleKeyBean("select", R.drawable.vector_s821_button_in, R.drawable.vector_s821_button_select_blue, false));
            keyBeans.put("O", new HandleKeyBean("O", 0, 0, false));
            keyBeans.put("TURBO", new HandleKeyBean("TURBO", R.drawable.vector_s821_button_turbo, R.drawable.vector_s821_button_turbo_blue, false));
            keyBeans.put("CLEAR", new HandleKeyBean("CLEAR", R.drawable.vector_s821_button_clear, R.drawable.vector_s821_button_clear_blue, false));
        }else if (model.equals("S818")) {
            keyBeans.put("A", new HandleKeyBean("A", R.drawable.vector_s818_button_a, R.drawable.vector_s818_button_a_blue, false));
            keyBeans.put("B", new HandleKeyBean("B", R.drawable.vector_s818_button_b, R.drawable.vector_s818_button_b_blue, false));
            keyBeans.put("X", new HandleKeyBean("X", R.drawable.vector_s818_button_x, R.drawable.vector_s818_button_x_blue, false));
            keyBeans.put("Y", new HandleKeyBean("Y", R.drawable.vector_s818_button_y, R.drawable.vector_s818_button_y_blue, false));

            keyBeans.put("up", new HandleKeyBean("up", R.drawable.vector_q31_button_dpad_up, R.drawable.vector_q31_button_dpad_up_blue, false));
            keyBeans.put("down", new HandleKeyBean("down", R.drawable.vector_q31_button_dpad_down, R.drawable.vector_q31_button_dpad_down_blue, false));
            keyBeans.put("left", new HandleKeyBean("left", R.drawable.vector_q31_button_dpad_left, R.drawable.vector_q31_button_dpad_left_blue, false));
            keyBeans.put("right", new HandleKeyBean("right", R.drawable.vector_q31_button_dpad_right, R.drawable.vector_q31_button_dpad_right_blue, false));

            // R3 is added before L3 here, which makes no difference because every lookup is by
            // key.
            keyBeans.put("R3", new HandleKeyBean("R3", R.drawable.vector_s818_button_l3, R.drawable.vector_s818_button_l3_blue, false));
            keyBeans.put("L3", new HandleKeyBean("L3", R.drawable.vector_s818_button_l3, R.drawable.vector_s818_button_l3_blue, false));

            keyBeans.put("L1", new HandleKeyBean("L1", 0, R.drawable.vector_s818_lb_blue, false));
            keyBeans.put("L2", new HandleKeyBean("L2", 0, R.drawable.vector_s818_lt_blue, false));
            keyBeans.put("R1", new HandleKeyBean("R1", 0, R.drawable.vector_s818_rb_blue, false));
            keyBeans.put("R2", new HandleKeyBean("R2", 0, R.drawable.vector_s818_rt_blue, false));

            keyBeans.put("HOME", new HandleKeyBean("HOME", R.drawable.vector_s818_button_home, R.drawable.vector_s818_button_home_blue, false));

            keyBeans.put("start", new HandleKeyBean("start", R.drawable.vector_s818_button_dpad_in, R.drawable.vector_s818_button_start_blue, false));
            keyBeans.put("select", new HandleKeyBean("select", R.drawable.vector_s818_button_in, R.drawable.vector_s818_button_select_blue, false));
            keyBeans.put("O", new HandleKeyBean("O", 0, 0, false));
            keyBeans.put("TURBO", new HandleKeyBean("TURBO", R.drawable.vector_s818_button_turbo, R.drawable.vector_s818_button_turbo_blue, false));
            keyBeans.put("CLEAR", new HandleKeyBean("CLEAR", R.drawable.vector_s818_button_clear, R.drawable.vector_s818_button_clear_blue, false));
        }
    }

    /**
     * 设置外设型号
     *
     * @param model 型号
     */
    public void setProduct(String model) {
        // Order matters here. setSize must run before the onSizeChanged call below so the new
        // aspectRatio decides portrait, and only onLayout reads productModel, on the pass
        // requested below.
        productModel = model;
        setPreRes(model);
        setImgRes(model);
        setSize(model);
        // The new design size can change portrait and the widening, and every child moves.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        // requestLayout reruns onLayout, so each child named by the new model moves to its
        // rectangle.
        requestLayout();
        invalidate();
    }

    /**
     * Sets the design size for a model, keeping aspectRatio equal to designWidth over
     * designHeight, and an unknown model keeps the previous values. Example: S821 uses 805 by 562,
     * a ratio of about 1.432, so a 1000 by 700 inner area (1.429) falls just below it and is
     * fitted by width.
     */
    public void setSize(String model) {
        if (model.equals("Q31")) {
            designWidth = 800;
            designHeight = 648;
            aspectRatio = 800f / 648f;
        } else if (model.equals("S820")) {
            designWidth = 800;
            designHeight = 544;
            aspectRatio = 800f / 544f;
        } else if (model.equals("Z8s")) {
            designWidth = 800;
            designHeight = 577;
            aspectRatio = 800f / 577f;
        } else if (model.equals("S03")) {
            designWidth = 800;
            designHeight = 584;
            aspectRatio = 800f / 584f;
        } else if (model.equals("S821")) {
            designWidth = 805;
            designHeight = 562;
            aspectRatio = 805f / 562f;
        } else if (model.equals("S818")) {
            // S818 shares S03's 800 by 584 design.
            designWidth = 800;
            designHeight = 584;
            aspectRatio = 800f / 584f;
        }
    }

    public HandleView(Context context) {
        this(context, null);
    }

    public HandleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the inset sizes and the widening flag, inflates the child layout under this view,
     * looks up every child and hides the overlays that appear only on demand. Every child field
     * must be assigned before setProduct because setImgRes writes to them. keyViews can be filled
     * afterwards because none of the model setup reads it.
     */
    public HandleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray;
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandleView);
        // getDimension returns the XML dimension converted to pixels as a float, or 0 when the
        // attribute is absent.
        insetLeft = typedArray.getDimension(R.styleable.HandleView_insetLeft, 0);
        insetRight = typedArray.getDimension(R.styleable.HandleView_insetRight, 0);
        insetTop = typedArray.getDimension(R.styleable.HandleView_insetTop, 0);
        insetBottom = typedArray.getDimension(R.styleable.HandleView_insetBottom, 0);
        widenSides = typedArray.getBoolean(R.styleable.HandleView_widenSides, false);
        // The TypedArray is recycled only after all five values are read from it.
        typedArray.recycle();

        // Inflating with attachToRoot true puts the layout under this view, so findViewById below
        // finds its children.
        LayoutInflater.from(context).inflate(R.layout.layout_handle_view, this, true);

        backgroundImage = findViewById(R.id.backgroundImage);

        l3Button = findViewById(R.id.l3_button);
        r3Button = findViewById(R.id.r3_button);
        leftJoyTest = findViewById(R.id.leftJoyTest);
        rightJoyTest = findViewById(R.id.rightJoyTest);
        // The stick test views start hidden until setLeftStick or setRightStick reports a position
        // other than 128,128.
        leftJoyTest.setVisibility(GONE);
        rightJoyTest.setVisibility(GONE);
        leftDeathZone = findViewById(R.id.leftDeathZone);
        rightDeathZone = findViewById(R.id.rightDeathZone);
        // The dead zone overlays stay hidden until setLeftDeathZone or setRightDeathZone shows
        // them.
        leftDeathZone.setVisibility(GONE);
        rightDeathZone.setVisibility(GONE);
        startButton = findViewById(R.id.start_button);
        turboButton = findViewById(R.id.turbo_button);
        selectButton = findViewById(R.id.select_button);
        homeButton = findViewById(R.id.home_button);
        clearButton = findViewById(R.id.clear_button);

        dpadBase = findViewById(R.id.dpad_base);
        upButton = findViewById(R.id.up_button);
        rightButton = findViewById(R.id.right_button);
        leftButton = findViewById(R.id.left_button);
        downButton = findViewById(R.id.down_button);

        aButton = findViewById(R.id.a_button);
        bButton = findViewById(R.id.b_button);
        xButton = findViewById(R.id.x_button);
        yButton = findViewById(R.id.y_button);

        l1Button = findViewById(R.id.l1_button);
        l2Button = findViewById(R.id.l2_button);
        r1Button = findViewById(R.id.r1_button);
        r2Button = findViewById(R.id.r2_button);

        leftHighlight = findViewById(R.id.left_highlight);
        rightHighlight = findViewById(R.id.right_highlight);
        leftHighlight.setVisibility(GONE);
        rightHighlight.setVisibility(GONE);

        leftSideCover = findViewById(R.id.leftSideCover);
        leftSpreadView = findViewById(R.id.leftSpreadView);
        leftSpreadIcon = findViewById(R.id.leftSpreadIcon);
        rightSpreadIcon = findViewById(R.id.rightSpreadIcon);
        rightSpreadView = findViewById(R.id.rightSpreadView);
        rightSideCover = findViewById(R.id.rightSideCover);
        leftSideCover.setVisibility(GONE);
        leftSpreadView.setVisibility(GONE);
        leftSpreadIcon.setVisibility(GONE);
        rightSpreadIcon.setVisibility(GONE);
        rightSpreadView.setVisibility(GONE);
        rightSideCover.setVisibility(GONE);

        extra1Button = findViewById(R.id.ex1);
        extra2Button = findViewById(R.id.ex2);
        extra3Button = findViewById(R.id.ex3);
// default
        setProduct("Q31");

        // Registered once, after the first setProduct. A later model switch replaces only the
        // beans, so these keys are paired with the new beans by name.
        keyViews.put("A", aButton);
        keyViews.put("B", bButton);
        keyViews.put("X", xButton);
        keyViews.put("Y", yButton);

        keyViews.put("up", upButton);
        keyViews.put("down", downButton);
        keyViews.put("left", leftButton);
        keyViews.put("right", rightButton);

        keyViews.put("L1", l1Button);
        keyViews.put("L2", l2Button);
        keyViews.put("L3", l3Button);

        keyViews.put("R1", r1Button);
        keyViews.put("R2", r2Button);
        keyViews.put("R3", r3Button);

        keyViews.put("start", startButton);
        keyViews.put("select", selectButton);
        keyViews.put("TURBO", turboButton);
        keyViews.put("HOME", homeButton);
        keyViews.put("CLEAR", clearButton);

        // The extra buttons are registered for every model, but only S03 has beans for them, so
        // for any other model both resetKeyImages and setKeyHighlight skip them.
        keyViews.put("ex1",extra1Button);
        keyViews.put("ex2",extra2Button);
        keyViews.put("ex3",extra3Button);
    }

}
