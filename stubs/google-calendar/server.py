#!/usr/bin/env python3
"""Stand-in for Google's OAuth sign-in and Calendar API v3 (not the real service).

Plain HTTP on 127.0.0.1, everything kept in memory. Standard library only.
Usage: python3 stubs/google-calendar/server.py [port]        (default port 8089)

  GET  /o/oauth2/auth?redirect_uri=..&state=..  signs in at once: 302 to redirect_uri?code=..&state=..
  POST /token                                   grant_type=authorization_code or refresh_token
  /calendar/v3/users/me/calendarList[/{id}]     GET list, POST insert, GET/PATCH/DELETE one entry
  /calendar/v3/calendars[/{id}]                 POST insert, GET/DELETE one calendar
  /calendar/v3/calendars/{id}/events[/{id}]     GET list, POST insert, GET/DELETE one event
  Calendar calls need "Authorization: Bearer <issued token>". PATCH may also come as POST with the
  header X-HTTP-Method-Override: PATCH (the Java client does that), and bodies may be chunked and gzipped.
Test helpers:
  GET  /stub/state   all calendars, calendar list entries and events as JSON
  GET  /stub/revoke  forget every issued token (access and refresh)
  GET  /stub/expire  forget the access tokens only (a refresh still works)
  GET  /stub/deny    the next sign-in answers error=access_denied
"""
import gzip
import json
import secrets
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlencode, urlsplit

PRIMARY = "user@example.com"
lock = threading.Lock()
codes, access_tokens, refresh_tokens = set(), set(), set()
deny_next = False
calendars = {}      # calendar id -> calendar
calendar_list = {}  # calendar id -> calendarListEntry
events = {}         # calendar id -> {event id -> event}
deleted_events = set()


def new_id(n=26):
	return "".join(secrets.choice("abcdefghijklmnopqrstuv0123456789") for _ in range(n))


def google_error(code, reason, message, **where):
	return code, {"error": {"code": code, "message": message,
		"errors": [{"domain": "global", "reason": reason, "message": message, **where}]}}


AUTH_ERROR = google_error(401, "authError", "Invalid Credentials", locationType="header", location="Authorization")
NOT_FOUND = google_error(404, "notFound", "Not Found")


def add_calendar(body, cal_id=None):
	cal = {**body, "kind": "calendar#calendar", "etag": '"%s"' % new_id(8),
		"id": cal_id or new_id() + "@group.calendar.google.com", "timeZone": body.get("timeZone", "UTC")}
	calendars[cal["id"]] = cal
	events[cal["id"]] = {}
	add_list_entry(cal["id"])
	return cal


def add_list_entry(cal_id):
	cal = calendars[cal_id]
	entry = {"kind": "calendar#calendarListEntry", "etag": '"%s"' % new_id(8), "id": cal_id, "summary": cal.get("summary"),
		"timeZone": cal["timeZone"], "colorId": "1", "backgroundColor": "#ac725e", "foregroundColor": "#1d1d1d",
		"accessRole": "owner", "defaultReminders": []}
	if "description" in cal:
		entry["description"] = cal["description"]
	return calendar_list.setdefault(cal_id, entry)


def calendar_api(method, parts, body):
	if parts[:3] == ["users", "me", "calendarList"]:
		rest = parts[3:]
		if not rest and method == "GET":
			return 200, {"kind": "calendar#calendarList", "etag": '"%s"' % new_id(8), "items": list(calendar_list.values())}
		if not rest and method == "POST":
			if body.get("id") not in calendars:
				return NOT_FOUND
			entry = add_list_entry(body["id"])
			entry.update(body)
			return 200, entry
		entry = calendar_list.get(PRIMARY if rest == ["primary"] else rest[0]) if len(rest) == 1 else None
		if entry is None:
			return NOT_FOUND
		if method == "GET":
			return 200, entry
		if method in ("PATCH", "PUT"):
			entry.update(body)
			return 200, entry
		if method == "DELETE":
			del calendar_list[entry["id"]]
			return 204, None
	elif parts[:1] == ["calendars"]:
		if len(parts) == 1 and method == "POST":
			return 200, add_calendar(body)
		cal_id = PRIMARY if parts[1:2] == ["primary"] else (parts[1] if len(parts) > 1 else None)
		if cal_id not in calendars:
			return NOT_FOUND
		if len(parts) == 2 and method == "GET":
			return 200, calendars[cal_id]
		if len(parts) == 2 and method == "DELETE":
			del calendars[cal_id], events[cal_id]
			calendar_list.pop(cal_id, None)
			return 204, None
		if parts[2:3] == ["events"]:
			cal_events = events[cal_id]
			if len(parts) == 3 and method == "GET":
				return 200, {"kind": "calendar#events", "summary": calendars[cal_id].get("summary"),
					"timeZone": calendars[cal_id]["timeZone"], "items": list(cal_events.values())}
			if len(parts) == 3 and method == "POST":
				event = {**body, "kind": "calendar#event", "etag": '"%s"' % new_id(8), "id": body.get("id") or new_id(),
					"status": "confirmed", "organizer": {"email": cal_id, "self": True}}
				cal_events[event["id"]] = event
				return 200, event
			if len(parts) == 4 and parts[3] in deleted_events:
				return google_error(410, "deleted", "Resource has been deleted")
			if len(parts) == 4 and parts[3] in cal_events:
				if method == "GET":
					return 200, cal_events[parts[3]]
				if method == "DELETE":
					del cal_events[parts[3]]
					deleted_events.add(parts[3])
					return 204, None
			return NOT_FOUND
	return NOT_FOUND


class Handler(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"

	def read_body(self):
		if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
			data = b""
			while (size := int(self.rfile.readline().split(b";")[0], 16)) > 0:
				data += self.rfile.read(size)
				self.rfile.readline()
			while self.rfile.readline() not in (b"\r\n", b"\n", b""):
				pass
		else:
			data = self.rfile.read(int(self.headers.get("Content-Length") or 0))
		return gzip.decompress(data) if self.headers.get("Content-Encoding") == "gzip" else data

	def reply(self, code, body=None, location=None):
		data = b"" if body is None else json.dumps(body, indent=1).encode()
		self.send_response(code)
		if location:
			self.send_header("Location", location)
		if body is not None:
			self.send_header("Content-Type", "application/json; charset=UTF-8")
		self.send_header("Content-Length", str(len(data)))
		self.end_headers()
		self.wfile.write(data)

	def handle_any(self):
		global deny_next
		method = self.headers.get("X-HTTP-Method-Override", self.command).upper()
		url = urlsplit(self.path)
		query = {k: v[0] for k, v in parse_qs(url.query).items()}
		raw = self.read_body()
		with lock:
			if url.path == "/o/oauth2/auth" and method == "GET":
				if "redirect_uri" not in query:
					return self.reply(400, {"error": "invalid_request", "error_description": "Missing redirect_uri"})
				params = {"error": "access_denied"} if deny_next else {"code": new_id(30)}
				deny_next = False
				codes.update([params["code"]] if "code" in params else [])
				params.update({"state": query["state"]} if "state" in query else {})
				uri = query["redirect_uri"]
				return self.reply(302, None, uri + ("&" if "?" in uri else "?") + urlencode(params))
			if url.path == "/token" and method == "POST":
				form = {k: v[0] for k, v in parse_qs(raw.decode()).items()}
				grant = form.get("grant_type")
				if grant == "authorization_code" and form.get("code") in codes:
					codes.discard(form["code"])
					refresh = new_id(40)
					refresh_tokens.add(refresh)
				elif grant == "refresh_token" and form.get("refresh_token") in refresh_tokens:
					refresh = None
				else:
					return self.reply(400, {"error": "invalid_grant", "error_description": "Bad Request"})
				token = "ya29." + new_id(40)
				access_tokens.add(token)
				answer = {"access_token": token, "token_type": "Bearer", "expires_in": 3600}
				return self.reply(200, {**answer, "refresh_token": refresh} if refresh else answer)
			if url.path.startswith("/calendar/v3/"):
				auth = self.headers.get("Authorization", "")
				if not auth.startswith("Bearer ") or auth[7:] not in access_tokens:
					return self.reply(*AUTH_ERROR)
				parts = [unquote(p) for p in url.path[len("/calendar/v3/"):].strip("/").split("/")]
				try:
					body = json.loads(raw) if raw.strip() else {}
				except ValueError:
					return self.reply(*google_error(400, "parseError", "Parse Error"))
				return self.reply(*calendar_api(method, parts, body))
			if url.path == "/stub/state":
				return self.reply(200, {"calendars": calendars, "calendarList": calendar_list, "events": events,
					"deletedEvents": sorted(deleted_events), "accessTokens": len(access_tokens)})
			if url.path in ("/stub/revoke", "/stub/expire"):
				access_tokens.clear()
				if url.path == "/stub/revoke":
					refresh_tokens.clear()
				return self.reply(200, {"ok": True})
			if url.path == "/stub/deny":
				deny_next = True
				return self.reply(200, {"ok": True})
			return self.reply(*NOT_FOUND)

	do_GET = do_POST = do_PUT = do_PATCH = do_DELETE = handle_any


if __name__ == "__main__":
	add_calendar({"summary": PRIMARY}, PRIMARY)
	calendar_list[PRIMARY]["primary"] = True
	port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
	print("Google OAuth/Calendar stand-in on http://127.0.0.1:%d/" % port, flush=True)
	ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
