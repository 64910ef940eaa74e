#!/bin/bash
# Stand-in for the program's master MySQL database (not the real service): starts a local MariaDB on
# 127.0.0.1:3306 and loads masterdb.sql (database dbowner_FarmReportDev, user YOUR_DB_USER).
# Usage (as root): stubs/masterdb/start.sh    Safe to run twice; it reloads masterdb.sql each time.
set -e
cd "$(dirname "$0")"

if [ ! -x /usr/sbin/mariadbd ] && [ ! -x /usr/sbin/mysqld ]; then
	apt-get update -qq >/dev/null
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

# There is no systemd here, so the server is started in the background by hand.
if ! mysqladmin -uroot ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	setsid mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 </dev/null &
fi

for i in $(seq 60); do
	mysqladmin -uroot ping >/dev/null 2>&1 && break
	sleep 1
done
mysqladmin -uroot ping >/dev/null 2>&1 || { echo "MariaDB did not start" >&2; exit 1; }

mysql -uroot < masterdb.sql
