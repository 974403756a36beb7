#!/usr/bin/env bash
# Starts what the programs and their tests need on this machine: MariaDB (installed when
# missing) with the schema, the folders that the programs write to, and the list site's
# stand-in (stubs/ListSite.java) on port 8089.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start
mysql < src/main/resources/schema.sql
mkdir -p /root/java_source/image_title_topList/ /root/java_source/image_post_topList/ /home/appuser/text/
if ! (echo > /dev/tcp/127.0.0.1/8089) 2>/dev/null; then
	nohup java stubs/ListSite.java 8089 > /tmp/ListSite.log 2>&1 &
	for i in $(seq 30); do
		(echo > /dev/tcp/127.0.0.1/8089) 2>/dev/null && break
		sleep 1
	done
fi
