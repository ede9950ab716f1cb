#!/bin/bash
# Compiles the app's and the AARs' resources with aapt: one R class for each R package that the code
# imports (all sharing one set of ids, pinned by res/values/public.xml), and the resource table
# Robolectric loads (target/resources.ap_ and test_config.properties).
set -e
out=target; mkdir -p $out/generated-sources/r $out/classes src/main/assets
res=(-S src/main/res)
pkgs="android.nd.com.dataanalytics:com.nd.android.common.update:com.nd.android.common.widget.player:com.nd.android.common.widget.recorder.library:com.nd.android.draggabletip:com.nd.android.exception:com.nd.android.im.remind:com.nd.android.mycontact:com.nd.android.sdp.common.photopicker:com.nd.android.sdp.common.photopicker.imageloader:com.nd.android.sdp.im.common.emotion.library:com.nd.android.sdp.im.common.lib:com.nd.android.sdp.module_file_explorer:com.nd.android.sdp.userfeedback:com.nd.android.sdp.userfeedback.sdk:com.nd.android.skin:com.nd.android.smartcan.datacollection:com.nd.android.smartcan.network:com.nd.android.smartcan.vorg:com.nd.android.social.audiorecorder:com.nd.android.social.mediaRecorder:com.nd.android.socialshare:com.nd.commonResource:com.nd.component:com.nd.ent:com.nd.ent.anonymous_name:com.nd.ent.base:com.nd.ent.buffer:com.nd.ent.dialog:com.nd.ent.error:com.nd.ent.glide:com.nd.ent.lifecycle:com.nd.ent.log:com.nd.ent.sdputil:com.nd.ent.tuple:com.nd.ent.util:com.nd.module_collections:com.nd.module_popup:com.nd.pbl.pblcomponent:com.nd.sdp.adhoc.push:com.nd.sdp.android.appfactory.incrementalupdate:com.nd.sdp.android.common.lazyloader:com.nd.sdp.android.common.res:com.nd.sdp.android.common.res.common_sl:com.nd.sdp.android.common.res.common_sr:com.nd.sdp.android.common.res.util:com.nd.sdp.android.common.res.utils:com.nd.sdp.android.common.res.widget:com.nd.sdp.android.common.search_widget:com.nd.sdp.android.common.ui.avatar:com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager:com.nd.sdp.android.common.ui.gallery.page.image:com.nd.sdp.android.common.ui.gallery.page.video:com.nd.sdp.android.common.ui.gallery.pagerloader:com.nd.sdp.android.common.ui.tablayout:com.nd.sdp.android.common.urlfactory.image:com.nd.sdp.android.gallery.logger:com.nd.sdp.android.im.push:com.nd.sdp.android.im.push.sdk:com.nd.sdp.android.inputmethod.handwriting:com.nd.sdp.android.maf.assemble:com.nd.sdp.android.mafimplement:com.nd.sdp.android.mafinterface:com.nd.sdp.android.mixgateway:com.nd.sdp.android.module.improc:com.nd.sdp.android.module.ucmaincomlan:com.nd.sdp.android.ndpayment:com.nd.sdp.android.score:com.nd.sdp.android.skin_resource:com.nd.sdp.android.view.progress:com.nd.sdp.ele.android.download.mini:com.nd.sdp.im.common.lunar_utils:com.nd.sdp.im.common.utils:com.nd.sdp.im.editwidget:com.nd.sdp.star.starmodule:com.nd.sdp.uc:com.nd.sdp.userinfoview.group:com.nd.sdp.userinfoview.sdk:com.nd.sdp.userinfoview.single:com.nd.smartcan.accountclient:com.nd.smartcan.appfactory:com.nd.smartcan.appfactory.demo:com.nd.smartcan.commons.util:com.nd.smartcan.content:com.nd.smartcan.content.base:com.nd.smartcan.content.imageloader:com.nd.smartcan.content.obj:com.nd.smartcan.content.s3:com.nd.smartcan.core:com.nd.smartcan.datalayer:com.nd.smartcan.datatransfer:com.nd.smartcan.frame:com.nd.smartcan.selfimageloader:com.nd.smartcan.webview:com.nd.social.rbac:com.nd.social3.org:com.nd.social3.org.http:com.nd.social3.org.internal:com.nd.social3.org.util:com.nd.uc.auth2:com.nd.uc.authentication:com.nd.uc.thirdLogin:com.nd.uc.ucsdkadapter:com.soldedor.android.classical:com.velsavan.android.executor.pool:com.velsavan.android.monet.core:com.velsavan.android.monet.wrapper:lib.dependency.nd.com.guide:unnamed"
for a in $out/aars/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || unzip -q -o "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d $out/classes
done
for d in $out/aars/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); [ -n "$p" ] && pkgs="$pkgs:$p"; fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J $out/generated-sources/r -F $out/resources.ap_
mkdir -p $out/test-classes/com/android/tools
cat > $out/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.nd.app.factory.dictionary.wenyanwen
P
# The generated R classes go straight into target/classes: the checked-in R.java files of the same
# names stay out of the compile (pom.xml excludes **/R.java).
# The ele filter views import the styleable class of a package "unnamed" by its binary name
# (unnamed.R$styleable), which javac resolves only as a top-level class: that class alone is kept.
u=$out/generated-sources/r/unnamed
awk '/^    public static final class styleable \{/ {f=1; print "package unnamed;\n\npublic final class R$styleable {"; next}
  f && /^    };?$/ {print "}"; f=0; next} f' $u/R.java > "$u/R\$styleable.java" && rm $u/R.java
find $out/generated-sources/r -name R.java -o -name 'R$styleable.java' > $out/r-files.txt
javac -nowarn -source 8 -target 8 -encoding UTF-8 -d $out/classes @$out/r-files.txt > $out/r-javac.log 2>&1 \
  || { cat $out/r-javac.log; exit 1; }
