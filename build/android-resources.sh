#!/bin/bash
# Unpacks the AAR libraries (classes onto the class path, res for aapt), makes R for the app and for
# each library package with Debian's aapt, the resource package Robolectric loads, and BuildConfig
# (its version as the manifest declares it).
set -e
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
GEN=$T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $GEN/com/servicepos
PKGS=()
RES=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  dest=$T/classes
  case $name in androidx.test.*) dest=$T/test-classes;; esac
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" classes.jar 'res/*' AndroidManifest.xml 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
    # aapt 1 refuses the <id name=".."/> tag
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    touch "$dir/.done"
  fi
  # The old support library's res declare attributes that clash with androidx core's; nothing reads its R.
  case $name in com.android.support.*) continue;; esac
  if [ -d "$dir/res" ]; then
    RES+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $GEN -F $T/resources.ap_ --extra-packages "$EXTRA"
version() { sed -n "s/.*android:$1=\"\([^\"]*\)\".*/\1/p" src/main/AndroidManifest.xml | head -1; }
cat > $GEN/com/servicepos/BuildConfig.java <<JAVA
package com.servicepos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.servicepos";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "servicepos";
  public static final int VERSION_CODE = $(version versionCode);
  public static final String VERSION_NAME = "$(version versionName)";
}
JAVA
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.servicepos
PROPS
# The SMS gateway stand-in (stubs/standin/SmsGateway.java): its TLS key, which the test JVM trusts,
# and a hosts file that maps the gateway's host name to this machine (see the surefire argLine).
[ -f $T/sms-gateway.p12 ] || keytool -genkeypair -alias gateway -keyalg RSA -dname CN=api.netgsm.com.tr \
  -ext SAN=dns:api.netgsm.com.tr -validity 3650 -storetype PKCS12 -keystore $T/sms-gateway.p12 -storepass standin 2>/dev/null
echo "127.0.0.1 localhost $(uname -n) api.netgsm.com.tr" > $T/hosts
