#!/bin/sh
# Debian packages the Maven build needs; run once (as root) before `mvn test`, e.g. first in CI.
# aapt 10 makes R and the resources; framework-res.apk (API 29) is what it links them against.
set -eu
export DEBIAN_FRONTEND=noninteractive
apt-get update -q
apt-get install -y -q --no-install-recommends aapt android-framework-res unzip
