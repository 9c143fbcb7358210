-- Sets a stored room's userCount. No KEYS. ARGV: flag/value pairs -s <serverId> -z <zoneId> -r <roomId> -u <userCount>.
-- Replies with the updated room hash as JSON (it carries gameType), or "{}" when no such room is stored.
local a = {}
for i = 1, #ARGV, 2 do a[ARGV[i]] = ARGV[i + 1] end
local key = 'lagen2:server:serverId:' .. a['-s'] .. ':zoneId:' .. a['-z'] .. ':roomId:' .. a['-r']
if redis.call('EXISTS', key) == 0 then
	return '{}'
end
redis.call('HSET', key, 'userCount', a['-u'])
local fields = redis.call('HGETALL', key)
local room = {}
for i = 1, #fields, 2 do room[fields[i]] = fields[i + 1] end
return cjson.encode(room)
