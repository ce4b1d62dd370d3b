#!/usr/bin/env bash
# The only things outside Maven: Debian's aapt (v1, Android 10) and the API 29 framework-res.apk.
# unzip is optional (scripts/android-res.sh falls back to the JDK's jar tool).
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then exit 0; fi
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip >/dev/null
